/*
 * A response with four string fields for a payment notice: notice_sn, dt_order, payment_notice_id
 * and notify_url. Each is null until set. Unlike RechargeKuaiQianInfoModel, it is not
 * Serializable.
 */
package com.caltetra.p2p.model;

public class RechargeLianLianInfoModel extends ResponseModel {
    private String notice_sn;
    private String dt_order;
    /**
     * Held as a string, so a numeric id arrives as text and must be parsed before any arithmetic.
     */
    private String payment_notice_id;
    private String notify_url;

    public String getNotice_sn() {
        return notice_sn;
    }

    public void setNotice_sn(String notice_sn) {
        this.notice_sn = notice_sn;
    }

    public String getDt_order() {
        return dt_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public String getPayment_notice_id() {
        return payment_notice_id;
    }

    public void setPayment_notice_id(String payment_notice_id) {
        this.payment_notice_id = payment_notice_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
