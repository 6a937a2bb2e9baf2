/*
 * A response for a successful loan application. It holds a deal id, a use type name, an amount, a
 * repay time, a monthly repay money value and two act strings. The numeric values are ints, so
 * they can't hold fractions. An unset int reads 0 and an unset string reads null.
 */
package com.caltetra.p2p.model;

/**
 * 借款申请成功
 */

public class BorrowMoneySuccessModel extends ResponseModel {

    /**
     * An unset field also reads 0, so 0 can't tell "no id" apart from an id of 0.
     */
    private int deal_id;
    private String use_type_name;
    /**
     * SaveLoanDraftModel and SaveDetailInfoModel hold the same names as strings. Values moving
     * between them must be parsed or formatted.
     */
    private int borrow_amount;
    private int repay_time;
    private int eve_month_repay_money;
    /**
     * act and act_2 share one declaration, but each has its own getter and setter. Both are null
     * until set.
     */
    private String act,act_2;

    public int getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public void setUse_type_name(String use_type_name) {
        this.use_type_name = use_type_name;
    }

    public int getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(int borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public int getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(int repay_time) {
        this.repay_time = repay_time;
    }

    public int getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public void setEve_month_repay_money(int eve_month_repay_money) {
        this.eve_month_repay_money = eve_month_repay_money;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_2() {
        return act_2;
    }

    public void setAct_2(String act_2) {
        this.act_2 = act_2;
    }
}
