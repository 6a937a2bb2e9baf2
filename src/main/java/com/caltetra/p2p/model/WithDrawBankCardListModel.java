/*
 * Carries the withdrawal screen's data in one response: the withdrawable balance as text, the
 * user's bank cards, and a list of fee tiers that a caller matches against an entered amount to
 * pick the fee rule. Only getters are present.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 提现：余额、银行卡和手续费规则
 */
public class WithDrawBankCardListModel extends ResponseModel {
    private String user_money; // 可提现余额
    private List<BankcardListBean> bankcard_list;
    /**
     * Tiers stay in the order received; choosing the tier whose range contains a given amount is
     * left to the caller.
     */
    private List<FeeConfigBean> fee_config;

    public String getUser_money() {
        return user_money;
    }

    public List<BankcardListBean> getBankcard_list() {
        return bankcard_list;
    }

    public List<FeeConfigBean> getFee_config() {
        return fee_config;
    }

    public static class BankcardListBean {
        private String id;
        private String bank_name;
        private String bankcard;

        public String getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBankcard() {
            return bankcard;
        }
    }

    /**
     * 一档手续费：金额在[min_price, max_price]内时适用；fee_type 1 按比例(fee_format如"0.5%")，0 按固定金额fee
     */
    public static class FeeConfigBean {
        private double min_price;
        private double max_price;
        /**
         * Held as a String, so the fee-type codes are compared as text rather than as numbers.
         */
        private String fee_type;
        private float fee;
        private String fee_format;

        public double getMin_price() {
            return min_price;
        }

        public double getMax_price() {
            return max_price;
        }

        public String getFee_type() {
            return fee_type;
        }

        public float getFee() {
            return fee;
        }

        public String getFee_format() {
            return fee_format;
        }
    }
}
