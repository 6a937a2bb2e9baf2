/*
 * Carries the banks offered for a recharge, plus mpErrCode as a second result code beside
 * response_code from BaseActModel. Each Bank has an id, a name, a sub_name and a select flag with
 * a setter, so a list can mark and change its chosen entry.
 */
package com.caltetra.p2p.model.act;

import java.util.List;

/**
 * 充值：可选银行
 */
public class Uc_InchargeActModel2 extends BaseActModel {
    private String mpErrCode; // "0000" 成功
    private List<Bank> bankList;

    public String getMpErrCode() {
        return mpErrCode;
    }

    public void setMpErrCode(String mpErrCode) {
        this.mpErrCode = mpErrCode;
    }

    public List<Bank> getBankList() {
        return bankList;
    }

    public void setBankList(List<Bank> bankList) {
        this.bankList = bankList;
    }

    public static class Bank {
        private String id;
        private String name;
        private String sub_name;
        /**
         * Plain boolean that stays false until setSelect is called or a value is filled in;
         * marking one bank leaves the other banks' flags as they are.
         */
        private boolean select; // 是否选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
