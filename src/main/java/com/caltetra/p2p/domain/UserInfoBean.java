/*
 * Holds one user's profile and account values as private fields with plain getters and setters and
 * no logic. It implements Serializable, and every field is a String, boolean, double or int, so
 * Java object serialization can write the whole object. Booleans default to false and the double
 * amounts to 0.0, so an unset flag reads the same as a false one.
 */
package com.caltetra.p2p.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes that value for serialized copies.
 */
public class UserInfoBean implements Serializable{

    private boolean IsReal;
    private String RealName;
    private String CredentialsNum;
    private String Sex;
    /**
     * Amounts here are doubles, while other beans keep their amounts as Strings.
     */
    private double FreezeAcount;
    private double AviMoney;
    private String UserName;
    /**
     * An int, so an id that was never set reads 0.
     */
    private int OtherId;
    private String OtherToken;
    private boolean IsOpenFuYou;
    private boolean IsSigned;
    private String SignedUrl;
    private String ExtendName;
    private String ExtendUrl;
    private boolean OpenCustomerService;
    private boolean IsPayGolds;
    private String TelNo;//客服电话

    public String getTelNo() {
        return TelNo;
    }

    public void setTelNo(String telNo) {
        TelNo = telNo;
    }

    /**
     * Accessors named isIsX lead JavaBeans introspection to property names such as isReal,
     * isOpenFuYou and isSigned.
     */
    public boolean isIsReal() {
        return IsReal;
    }

    public void setIsReal(boolean isReal) {
        IsReal = isReal;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getCredentialsNum() {
        return CredentialsNum;
    }

    public void setCredentialsNum(String credentialsNum) {
        CredentialsNum = credentialsNum;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public double getFreezeAcount() {
        return FreezeAcount;
    }

    public void setFreezeAcount(double freezeAcount) {
        FreezeAcount = freezeAcount;
    }

    public double getAviMoney() {
        return AviMoney;
    }

    public void setAviMoney(double aviMoney) {
        AviMoney = aviMoney;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getOtherId() {
        return OtherId;
    }

    public void setOtherId(int otherId) {
        OtherId = otherId;
    }

    public String getOtherToken() {
        return OtherToken;
    }

    public void setOtherToken(String otherToken) {
        OtherToken = otherToken;
    }

    public boolean isIsOpenFuYou() {
        return IsOpenFuYou;
    }

    public void setIsOpenFuYou(boolean isOpenFuYou) {
        IsOpenFuYou = isOpenFuYou;
    }

    public boolean isIsSigned() {
        return IsSigned;
    }

    public void setIsSigned(boolean isSigned) {
        IsSigned = isSigned;
    }

    public String getSignedUrl() {
        return SignedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        SignedUrl = signedUrl;
    }

    public String getExtendName() {
        return ExtendName;
    }

    public void setExtendName(String extendName) {
        ExtendName = extendName;
    }

    public String getExtendUrl() {
        return ExtendUrl;
    }

    public void setExtendUrl(String extendUrl) {
        ExtendUrl = extendUrl;
    }

    /**
     * Unlike the other flags, this accessor has no extra Is, because the field name has none; its
     * property name is openCustomerService.
     */
    public boolean isOpenCustomerService() {
        return OpenCustomerService;
    }

    public void setOpenCustomerService(boolean openCustomerService) {
        OpenCustomerService = openCustomerService;
    }

    public boolean isIsPayGolds() {
        return IsPayGolds;
    }

    public void setIsPayGolds(boolean isPayGolds) {
        IsPayGolds = isPayGolds;
    }
}
