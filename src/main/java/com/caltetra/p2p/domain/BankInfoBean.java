/*
 * Carries one bank-account record as independent mutable fields, each with a single getter and
 * setter that store and return the value unchanged. No field is validated or derived from another.
 * The two boolean flags start false, the strings start null and BankId starts at 0 until set.
 */
package com.caltetra.p2p.domain;

public class BankInfoBean {
    private boolean IsOpenFuYou;
    private boolean IsSigned;
    /**
     * Kept as a String rather than a number, so leading zeros and long digit runs survive; no
     * format check is made.
     */
    private String BankNo;
    private String BankType;
    private String BankProvince;
    private String BankCity;
    private String RealName;
    private String CredentialsNum;
    /**
     * Zero is the default, so an unset id cannot be told apart from an id of 0.
     */
    private int BankId;

    public boolean isIsOpenFuYou() {
        return IsOpenFuYou;
    }

    public void setIsOpenFuYou(boolean IsOpenFuYou) {
        this.IsOpenFuYou = IsOpenFuYou;
    }

    public boolean isIsSigned() {
        return IsSigned;
    }

    public void setIsSigned(boolean IsSigned) {
        this.IsSigned = IsSigned;
    }

    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String BankNo) {
        this.BankNo = BankNo;
    }

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String BankType) {
        this.BankType = BankType;
    }

    public String getBankProvince() {
        return BankProvince;
    }

    public void setBankProvince(String BankProvince) {
        this.BankProvince = BankProvince;
    }

    public String getBankCity() {
        return BankCity;
    }

    public void setBankCity(String BankCity) {
        this.BankCity = BankCity;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getCredentialsNum() {
        return CredentialsNum;
    }

    public void setCredentialsNum(String CredentialsNum) {
        this.CredentialsNum = CredentialsNum;
    }

    public int getBankId() {
        return BankId;
    }

    public void setBankId(int BankId) {
        this.BankId = BankId;
    }
}
