/*
 * A response for normal monthly repayment. It has the same five fields as RefundInAdvanceModel
 * plus an int is_operate_ing flag and two act strings. Unlike RefundInAdvanceModel it implements
 * Serializable. It declares no serialVersionUID, so adding or removing a field changes the value
 * the JVM derives.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;

/**
 * 正常按月还款
 */

public class RefundNormalLyModel extends ResponseModel implements Serializable{
    private String deal_sn;
    private int status;
    private String repay_time;
    /**
     * An int flag that reads 0 until set.
     */
    private int is_operate_ing;
    private String has_repay_time;
    private String app_url;
    /**
     * act and act_2 have separate getters and setters. Both are null until set.
     */
    private String act;
    private String act_2;

    public String getDeal_sn() {
        return deal_sn;
    }

    public void setDeal_sn(String deal_sn) {
        this.deal_sn = deal_sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public int getIs_operate_ing() {
        return is_operate_ing;
    }

    public void setIs_operate_ing(int is_operate_ing) {
        this.is_operate_ing = is_operate_ing;
    }

    public String getHas_repay_time() {
        return has_repay_time;
    }

    public void setHas_repay_time(String has_repay_time) {
        this.has_repay_time = has_repay_time;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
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
