/*
 * Holds several per-section status strings as plain mutable state with no logic, each paired with
 * a boolean edit flag, plus standalone flags, a city string and a nested token holder. Every
 * accessor reads or writes exactly one field. Nothing is validated, defaulted or kept consistent
 * between a status and its flag, so callers must set each one. Unset String and object fields stay
 * null and unset booleans stay false.
 */
package com.caltetra.p2p.domain;

public class AuthenBean {
    /**
     * The getter is named isIsApply because the field already begins with "Is". Tools that infer
     * property names from accessor names will see "isApply" rather than the field name, so
     * renaming either side changes the inferred name.
     */
    private boolean IsApply;
    /**
     * Status is free text; nothing here restricts it to known values, and the paired RealEdit flag
     * is set independently.
     */
    private String RealStatus;
    private boolean RealEdit;
    private String FamilyStatus;
    private boolean FamilyEdit;
    private String WorkStatus;
    private boolean WorkEdit;
    private String OperatorStatus;
    private boolean OperatorEdit;
    private boolean IsMailList;
    private boolean IsGPS;
    private String GPSCity;
    /**
     * Stays null until setTongdunToken is called, so callers must null-check it before reading its
     * strings.
     */
    private TongdunTokenBean TongdunToken;

    public boolean isIsApply() {
        return IsApply;
    }

    public void setIsApply(boolean IsApply) {
        this.IsApply = IsApply;
    }

    public String getRealStatus() {
        return RealStatus;
    }

    public void setRealStatus(String RealStatus) {
        this.RealStatus = RealStatus;
    }

    public boolean isRealEdit() {
        return RealEdit;
    }

    public void setRealEdit(boolean RealEdit) {
        this.RealEdit = RealEdit;
    }

    public String getFamilyStatus() {
        return FamilyStatus;
    }

    public void setFamilyStatus(String FamilyStatus) {
        this.FamilyStatus = FamilyStatus;
    }

    public boolean isFamilyEdit() {
        return FamilyEdit;
    }

    public void setFamilyEdit(boolean FamilyEdit) {
        this.FamilyEdit = FamilyEdit;
    }

    public String getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(String WorkStatus) {
        this.WorkStatus = WorkStatus;
    }

    public boolean isWorkEdit() {
        return WorkEdit;
    }

    public void setWorkEdit(boolean WorkEdit) {
        this.WorkEdit = WorkEdit;
    }

    public String getOperatorStatus() {
        return OperatorStatus;
    }

    public void setOperatorStatus(String OperatorStatus) {
        this.OperatorStatus = OperatorStatus;
    }

    public boolean isOperatorEdit() {
        return OperatorEdit;
    }

    public void setOperatorEdit(boolean OperatorEdit) {
        this.OperatorEdit = OperatorEdit;
    }

    public boolean isIsMailList() {
        return IsMailList;
    }

    public void setIsMailList(boolean IsMailList) {
        this.IsMailList = IsMailList;
    }

    public boolean isIsGPS() {
        return IsGPS;
    }

    public void setIsGPS(boolean IsGPS) {
        this.IsGPS = IsGPS;
    }

    public String getGPSCity() {
        return GPSCity;
    }

    public void setGPSCity(String GPSCity) {
        this.GPSCity = GPSCity;
    }

    public TongdunTokenBean getTongdunToken() {
        return TongdunToken;
    }

    public void setTongdunToken(TongdunTokenBean TongdunToken) {
        this.TongdunToken = TongdunToken;
    }

    /**
     * Static nested, so it can be built without an AuthenBean instance; it holds three unrelated
     * strings, each null until set.
     */
    public static class TongdunTokenBean {
        private String TD_token_str;
        private String TD_partner_code;
        private String TD_app_name_web;

        public String getTD_token_str() {
            return TD_token_str;
        }

        public void setTD_token_str(String TD_token_str) {
            this.TD_token_str = TD_token_str;
        }

        public String getTD_partner_code() {
            return TD_partner_code;
        }

        public void setTD_partner_code(String TD_partner_code) {
            this.TD_partner_code = TD_partner_code;
        }

        public String getTD_app_name_web() {
            return TD_app_name_web;
        }

        public void setTD_app_name_web(String TD_app_name_web) {
            this.TD_app_name_web = TD_app_name_web;
        }
    }
}
