/*
 * Immutable coupon record: the constructor sets every field once, and each field is then read only
 * through its getter.
 */
package com.caltetra.p2p.model;

/**
 * 优惠券；status 0 可用，1 已用，2 过期
 */
public class DiscountModel {
    private String id;
    private String name;
    private String trueTime; // 有效期
    private String number; // 面额
    private int status;
    private String memo;

    /**
     * Arguments are stored as passed, with no null or range checks, so a status such as 5 is kept
     * as given.
     */
    public DiscountModel(String id, String name, String trueTime, String number, int status, String memo) {
        this.id = id;
        this.name = name;
        this.trueTime = trueTime;
        this.number = number;
        this.status = status;
        this.memo = memo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTrueTime() {
        return trueTime;
    }

    public String getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }
}
