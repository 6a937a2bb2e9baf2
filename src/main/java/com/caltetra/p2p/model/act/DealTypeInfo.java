/*
 * Describes one loan type: an int id, a name, and seven DealLevelInfo values covering amount
 * bounds, term bounds, interest rate, service fee and venture deposit fee. Each field has a plain
 * getter and setter, and the setters accept any pair of bounds without comparing the minimum to
 * the maximum.
 */
package com.caltetra.p2p.model.act;

/**
 * 借款类型：各项按信用等级取值
 */
public class DealTypeInfo {
    private int id;
    private String name;
    /**
     * Amount bounds come as two separate objects, so a range check on a requested amount must read
     * both min_amount and max_amount.
     */
    private DealLevelInfo min_amount;
    private DealLevelInfo max_amount;
    /**
     * Term bounds follow the same min/max pairing as the amount bounds.
     */
    private DealLevelInfo min_date;
    private DealLevelInfo max_date;
    /**
     * The three cost fields are separate objects, independent of the limits above.
     */
    private DealLevelInfo interest_rate;
    private DealLevelInfo service_fee;
    private DealLevelInfo venture_deposit_fee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DealLevelInfo getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(DealLevelInfo min_amount) {
        this.min_amount = min_amount;
    }

    public DealLevelInfo getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(DealLevelInfo max_amount) {
        this.max_amount = max_amount;
    }

    public DealLevelInfo getMin_date() {
        return min_date;
    }

    public void setMin_date(DealLevelInfo min_date) {
        this.min_date = min_date;
    }

    public DealLevelInfo getMax_date() {
        return max_date;
    }

    public void setMax_date(DealLevelInfo max_date) {
        this.max_date = max_date;
    }

    public DealLevelInfo getInterest_rate() {
        return interest_rate;
    }

    public void setInterest_rate(DealLevelInfo interest_rate) {
        this.interest_rate = interest_rate;
    }

    public DealLevelInfo getService_fee() {
        return service_fee;
    }

    public void setService_fee(DealLevelInfo service_fee) {
        this.service_fee = service_fee;
    }

    public DealLevelInfo getVenture_deposit_fee() {
        return venture_deposit_fee;
    }

    public void setVenture_deposit_fee(DealLevelInfo venture_deposit_fee) {
        this.venture_deposit_fee = venture_deposit_fee;
    }
}
