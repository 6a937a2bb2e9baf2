/*
 * Holds work details as private fields with plain getters and setters. WorkProvince, WorkCity,
 * WorkDsistrict and WorkMonthInComeAmount are ints, and every other field is a String. No setter
 * checks range or format, so any value is stored as given, including negative numbers or empty
 * text.
 */
package com.caltetra.p2p.domain;

public class WorkInfoBean {

    private String WorkName;
    private String WorkPhone;
    /**
     * Unset region ints read 0, so an unset region reads the same as a region stored as 0.
     */
    private int WorkProvince;
    private int WorkCity;
    private int WorkDsistrict;
    private String WorkAddress;
    private String WorkPosition;
    /**
     * Held as an int, so only whole amounts fit, and nothing above 2147483647 (Integer.MAX_VALUE)
     * can be stored.
     */
    private int WorkMonthInComeAmount;
    private String WorkType;
    private String FromType;
    /**
     * Set and read like any other field here; the bean neither checks nor clears it.
     */
    private String Token;

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String workName) {
        WorkName = workName;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        WorkPhone = workPhone;
    }

    public int getWorkProvince() {
        return WorkProvince;
    }

    public void setWorkProvince(int workProvince) {
        WorkProvince = workProvince;
    }

    public int getWorkCity() {
        return WorkCity;
    }

    public void setWorkCity(int workCity) {
        WorkCity = workCity;
    }

    public int getWorkDsistrict() {
        return WorkDsistrict;
    }

    public void setWorkDsistrict(int workDsistrict) {
        WorkDsistrict = workDsistrict;
    }

    public String getWorkAddress() {
        return WorkAddress;
    }

    public void setWorkAddress(String workAddress) {
        WorkAddress = workAddress;
    }

    public String getWorkPosition() {
        return WorkPosition;
    }

    public void setWorkPosition(String workPosition) {
        WorkPosition = workPosition;
    }

    public int getWorkMonthInComeAmount() {
        return WorkMonthInComeAmount;
    }

    public void setWorkMonthInComeAmount(int workMonthInComeAmount) {
        WorkMonthInComeAmount = workMonthInComeAmount;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String workType) {
        WorkType = workType;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
