/*
 * A response for saving loan details. It holds the deal id, use type name, amount, repay time and
 * monthly repay money as strings, plus one int flag. It implements Serializable with no declared
 * serialVersionUID.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;

/**
 * 保存借款详情
 */

public class SaveDetailInfoModel extends ResponseModel implements Serializable {
    /**
     * These strings keep whatever text is given, such as "1000" or "", with no numeric check.
     * BorrowMoneySuccessModel holds the same names as ints.
     */
    private String deal_id;
    private String use_type_name;
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money;
    /**
     * The only int field here. It reads 0 until set.
     */
    private int tongdun_is_open;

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
}
