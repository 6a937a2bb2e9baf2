/*
 * Collects one household form: a token and source type, two contact handles, an address given as
 * three int parts plus free text, two int status fields, three contact slots, and a GPS flag with
 * a city. Every accessor copies one value in or out. No field is validated, trimmed or derived,
 * and the three contact slots are filled independently.
 */
package com.caltetra.p2p.domain;

public class FamilyInfoBean {
    /**
     * Stored as plain text alongside the form values, with no format check.
     */
    private String Token;
    private String FromType;
    private String FamilyQQ;
    private String FamilyWX;
    /**
     * The three address parts are ints, so an unset part reads as 0 and cannot be told apart from
     * a real value of 0.
     */
    private int FamilyAddressProvince;
    private int FamilyAddressCity;
    /**
     * The accessor names repeat this field name exactly, so a rename must change the field, getter
     * and setter together.
     */
    private int FamilyAddressDsistrict;
    private String FamilyAddress;
    /**
     * Stored as an int with no range check; 0 is both the default and a possible value.
     */
    private int FamilyMarrayStatus;
    private int FamilyHaveChild;
    /**
     * Slots 1 to 3 each hold a name, a relationship and a phone as separate strings. Slot 2 can be
     * filled without slot 1, and a slot may be only partly filled.
     */
    private String FamilyContact1;
    private String FamilyRelationShop1;
    private String FamilyContactTelNo1;
    private String FamilyContact2;
    private String FamilyRelationShop2;
    private String FamilyContactTelNo2;
    private String FamilyContact3;
    private String FamilyRelationShop3;
    private String FamilyContactTelNo3;
    /**
     * Same flag and city pair as in AuthenBean, but a separate copy; setting one does not update
     * the other.
     */
    private boolean IsGPS;
    private String GPSCity;

    public String getFamilyQQ() {
        return FamilyQQ;
    }

    public void setFamilyQQ(String familyQQ) {
        FamilyQQ = familyQQ;
    }

    public String getFamilyWX() {
        return FamilyWX;
    }

    public void setFamilyWX(String familyWX) {
        FamilyWX = familyWX;
    }

    public int getFamilyAddressProvince() {
        return FamilyAddressProvince;
    }

    public void setFamilyAddressProvince(int familyAddressProvince) {
        FamilyAddressProvince = familyAddressProvince;
    }

    public int getFamilyAddressCity() {
        return FamilyAddressCity;
    }

    public void setFamilyAddressCity(int familyAddressCity) {
        FamilyAddressCity = familyAddressCity;
    }

    public int getFamilyAddressDsistrict() {
        return FamilyAddressDsistrict;
    }

    public void setFamilyAddressDsistrict(int familyAddressDsistrict) {
        FamilyAddressDsistrict = familyAddressDsistrict;
    }

    public String getFamilyAddress() {
        return FamilyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        FamilyAddress = familyAddress;
    }

    public int getFamilyMarrayStatus() {
        return FamilyMarrayStatus;
    }

    public void setFamilyMarrayStatus(int familyMarrayStatus) {
        FamilyMarrayStatus = familyMarrayStatus;
    }

    public int getFamilyHaveChild() {
        return FamilyHaveChild;
    }

    public void setFamilyHaveChild(int familyHaveChild) {
        FamilyHaveChild = familyHaveChild;
    }

    public String getFamilyContact1() {
        return FamilyContact1;
    }

    public void setFamilyContact1(String familyContact1) {
        FamilyContact1 = familyContact1;
    }

    public String getFamilyRelationShop1() {
        return FamilyRelationShop1;
    }

    public void setFamilyRelationShop1(String familyRelationShop1) {
        FamilyRelationShop1 = familyRelationShop1;
    }

    public String getFamilyContactTelNo1() {
        return FamilyContactTelNo1;
    }

    public void setFamilyContactTelNo1(String familyContactTelNo1) {
        FamilyContactTelNo1 = familyContactTelNo1;
    }

    public String getFamilyContact2() {
        return FamilyContact2;
    }

    public void setFamilyContact2(String familyContact2) {
        FamilyContact2 = familyContact2;
    }

    public String getFamilyRelationShop2() {
        return FamilyRelationShop2;
    }

    public void setFamilyRelationShop2(String familyRelationShop2) {
        FamilyRelationShop2 = familyRelationShop2;
    }

    public String getFamilyContactTelNo2() {
        return FamilyContactTelNo2;
    }

    public void setFamilyContactTelNo2(String familyContactTelNo2) {
        FamilyContactTelNo2 = familyContactTelNo2;
    }

    public String getFamilyContact3() {
        return FamilyContact3;
    }

    public void setFamilyContact3(String familyContact3) {
        FamilyContact3 = familyContact3;
    }

    public String getFamilyRelationShop3() {
        return FamilyRelationShop3;
    }

    public void setFamilyRelationShop3(String familyRelationShop3) {
        FamilyRelationShop3 = familyRelationShop3;
    }

    public String getFamilyContactTelNo3() {
        return FamilyContactTelNo3;
    }

    public void setFamilyContactTelNo3(String familyContactTelNo3) {
        FamilyContactTelNo3 = familyContactTelNo3;
    }

    public boolean isIsGPS() {
        return IsGPS;
    }

    /**
     * The lower-case parameter differs from the field only in case, which is why the bare
     * assignment reaches the field without "this.".
     */
    public void setIsGPS(boolean isGPS) {
        IsGPS = isGPS;
    }

    public String getGPSCity() {
        return GPSCity;
    }

    /**
     * Here the parameter matches the field name exactly, so "this." is required; without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setGPSCity(String GPSCity) {
        this.GPSCity = GPSCity;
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
