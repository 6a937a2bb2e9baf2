/*
 * Response listing the user's bound bank cards. Each entry holds the card number in both masked
 * and full form, the bank name, icon and ids, branch and region details, and the holder's name and
 * id number. Every value is a string exposed by a getter only, so each stays null unless filled
 * from outside.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 用户绑定的银行卡
 */
public class UserBankCardListModel extends ResponseModel {
    private List<BankcardListBean> bankcard_list;

    public List<BankcardListBean> getBankcard_list() {
        return bankcard_list;
    }

    public static class BankcardListBean {
        private String id;
        /**
         * Use bankcard, the masked form, wherever the number is displayed; bankcode holds the full
         * number.
         */
        private String bankcard; // 卡号（掩码）
        private String bankcode; // 卡号
        private String bankname;
        private String bankicon;
        private String bankzone; // 开户支行
        private String bank_id;
        /**
         * parent_bank_id is a separate id from bank_id and carries the bank code noted on it; the
         * two are not linked here.
         */
        private String parent_bank_id; // 富友银行编码
        /**
         * Region, bank city and city are independent strings, and nothing here keeps them
         * consistent.
         */
        private String region_id;
        private String bank_city;
        private String city;
        private String real_name;
        private String idno;

        public String getId() {
            return id;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getBankcode() {
            return bankcode;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankicon() {
            return bankicon;
        }

        public String getBankzone() {
            return bankzone;
        }

        public String getBank_id() {
            return bank_id;
        }

        public String getParent_bank_id() {
            return parent_bank_id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getBank_city() {
            return bank_city;
        }

        public String getCity() {
            return city;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdno() {
            return idno;
        }
    }
}
