/*
 * A response for saving a loan draft. It has the same six fields as SaveDetailInfoModel plus act
 * and act_2 strings, but unlike SaveDetailInfoModel it is not Serializable.
 */
package com.caltetra.p2p.model;

/**
 * 保存草稿
 */

public class SaveLoanDraftModel extends ResponseModel {
    /**
     * A string here but an int in BorrowMoneySuccessModel. Integer.parseInt turns "12" into 12,
     * but a non-numeric or empty string throws NumberFormatException.
     */
    private String deal_id;
    private String use_type_name;
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money;
    /**
     * Reads 0 until set, like the other int flags in these models.
     */
    private int tongdun_is_open;
    /**
     * Two strings in one declaration, each with its own getter and setter. Both are null until
     * set.
     */
    private String act,act_2;

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public void setUse_type_name(String use_type_name) {
        this.use_type_name = use_type_name;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public void setEve_month_repay_money(String eve_month_repay_money) {
        this.eve_month_repay_money = eve_month_repay_money;
    }

    public int getTongdun_is_open() {
        return tongdun_is_open;
    }

    public void setTongdun_is_open(int tongdun_is_open) {
        this.tongdun_is_open = tongdun_is_open;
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
