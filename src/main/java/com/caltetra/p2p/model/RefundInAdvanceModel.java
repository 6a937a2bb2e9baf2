/*
 * A response for showing early repayment. It holds a deal serial, an int status, two time values
 * kept as strings, and an app URL.
 */
package com.caltetra.p2p.model;

/**
 * 提前还款展示
 */

public class RefundInAdvanceModel extends ResponseModel {
    private String deal_sn;
    /**
     * Reads 0 until set. The status codes are not defined in this class.
     */
    private int status;
    /**
     * Both time fields are strings stored as given, with no parsing or format check.
     */
    private String repay_time;
    private String has_repay_time;
    private String app_url;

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
}
