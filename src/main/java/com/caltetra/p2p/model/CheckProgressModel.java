/*
 * Loan review-progress response: summary fields for one loan plus a nested list of status
 * messages. Amounts, terms and times are all strings as received, so callers parse them before any
 * arithmetic or date formatting. Every nested level can be null, so reaching msg_list needs a null
 * check on deal_status_list first.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 借款审核进度
 */
public class CheckProgressModel extends ResponseModel {
    private String deal_id;
    private String use_type_name; // 借款用途
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money; // 月还款
    private DealStatusListBean deal_status_list;

    public String getDeal_id() {
        return deal_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public String getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public DealStatusListBean getDeal_status_list() {
        return deal_status_list;
    }

    public static class DealStatusListBean {
        /**
         * Java lists keep element order, so the messages stay in the order they were added; the
         * list is null when nothing filled it.
         */
        private List<MsgListBean> msg_list;

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        public static class MsgListBean {
            /**
             * The timestamp is a string, so it must be parsed before it can be turned into a date,
             * and a non-numeric value fails that parse.
             */
            private String create_time; // 时间戳
            private String msg;

            public String getCreate_time() {
                return create_time;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
