/*
 * Repayment-plan response: a list of loans, each with summary figures and a list of installments.
 * Money is split between string fields (amounts, remaining manage money) and double fields (payoff
 * and per-installment charges), so totals need the strings parsed first. Each installment also
 * carries four color/check flags that have setters only and are never read within this class.
 * Nested lists may be null at each level.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;
import java.util.List;

/**
 * 还款计划（act j_uc_repay_plan_status）
 */
public class RefundPlanModel extends ResponseModel {
    /**
     * Each element is one loan; the list is null when nothing filled it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一笔借款
     */
    public static class ListBean implements Serializable {
        /**
         * A fixed serial version lets serialized loans be read back as long as the fields stay
         * unchanged.
         */
        private static final long serialVersionUID = 1L;
        private String id; // 借款id
        private String borrow_amount;
        private String repay_time; // 借款期限
        private String repay_start_time;
        /**
         * This is a double, so sums such as 0.1 + 0.2 are not exact; round before showing or
         * comparing money.
         */
        private double need_all_repay_money; // 提前还清应还
        private String remain_manage_money; // 剩余管理费
        /**
         * Counts the installments still to pay; 0 means none remain.
         */
        private int remain_count; // 剩余期数
        /**
         * Any value above 0, such as 1 or 2, means a repayment is being processed; 0 or a negative
         * value means none is.
         */
        private int is_operate_ing; // 大于0为还款处理中
        /**
         * Installments of this loan, in list order; null when nothing filled it.
         */
        private List<DealRepayListBean> deal_repay_list;

        public String getId() {
            return id;
        }

        public String getBorrow_amount() {
            return borrow_amount;
        }

        public String getRepay_time() {
            return repay_time;
        }

        public String getRepay_start_time() {
            return repay_start_time;
        }

        public double getNeed_all_repay_money() {
            return need_all_repay_money;
        }

        public String getRemain_manage_money() {
            return remain_manage_money;
        }

        public int getRemain_count() {
            return remain_count;
        }

        public int getIs_operate_ing() {
            return is_operate_ing;
        }

        public List<DealRepayListBean> getDeal_repay_list() {
            return deal_repay_list;
        }

        /**
         * 一期还款；status_code 0 未还，1/2 已还，3 待还（到期未还为逾期）
         */
        public static class DealRepayListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String l_key; // 期号
            private String l_key_index; // 期数文字
            /**
             * Overdue has no code of its own: per the class note, it is status 3 with repay_day
             * already passed.
             */
            private int status_code;
            /**
             * The timestamp is a string, so it must be parsed before comparing it with the current
             * time; repay_day_format is a separate text field that this class keeps in step with
             * nothing.
             */
            private String repay_day; // 还款日时间戳
            private String repay_day_format;
            private String repay_money; // 本息
            /**
             * Charges are doubles while repay_money is a string. month_need_repay_money is taken
             * as sent and is not summed from these fields here.
             */
            private double month_manage_money;
            private double impose_all_money; // 逾期费
            private double lawyer_fee;
            private double month_need_repay_money; // 本期应还
            /**
             * Four UI flags that default to false and only have setters; nothing in this class
             * reads them.
             */
            private boolean check_red;
            private boolean uncheck_red;
            private boolean check_blue;
            private boolean uncheck_blue;

            public String getL_key() {
                return l_key;
            }

            public String getL_key_index() {
                return l_key_index;
            }

            public int getStatus_code() {
                return status_code;
            }

            public String getRepay_day() {
                return repay_day;
            }

            public String getRepay_day_format() {
                return repay_day_format;
            }

            public String getRepay_money() {
                return repay_money;
            }

            public double getMonth_manage_money() {
                return month_manage_money;
            }

            public double getImpose_all_money() {
                return impose_all_money;
            }

            public double getLawyer_fee() {
                return lawyer_fee;
            }

            public double getMonth_need_repay_money() {
                return month_need_repay_money;
            }

            public void setCheck_red(boolean check_red) {
                this.check_red = check_red;
            }

            public void setUncheck_red(boolean uncheck_red) {
                this.uncheck_red = uncheck_red;
            }

            public void setCheck_blue(boolean check_blue) {
                this.check_blue = check_blue;
            }

            public void setUncheck_blue(boolean uncheck_blue) {
                this.uncheck_blue = uncheck_blue;
            }
        }
    }
}
