/*
 * Response listing the banks a card can be bound to. Each entry carries the bank id, display name,
 * pid and a separate bank code, all as strings with getters only.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 可绑定的银行列表
 */
public class BankListModel extends ResponseModel {
    private List<BankListBean> bank_list;

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    public static class BankListBean {
        private String bank_id;
        private String name;
        private String pid;
        private String fuiou_bank_code;

        public String getBank_id() {
            return bank_id;
        }

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public String getFuiou_bank_code() {
            return fuiou_bank_code;
        }
    }
}
