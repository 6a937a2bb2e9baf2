/*
 * Mutable user-profile record from the older check response. It covers identity, an address split
 * over three region levels, the last bank card used, identity photos, education details, a
 * school-account login, and a review-failure message. Every field is a plain string or string
 * array with a getter and setter and no validation.
 */
package com.caltetra.p2p.model;

/**
 * 旧版 check 接口的用户资料
 */
public class User_info {
    private String real_name;
    private String idno;
    private String address;
    private String msg; // 审核失败原因
    /**
     * Levels run from province (lv2) through city (lv3) to district (lv4); there is no lv1 field.
     */
    private String region_lv2; // 省
    private String region_lv3; // 市
    private String region_lv4; // 区
    /**
     * The last bank id, card and branch are three separate strings, and nothing here ties them
     * together.
     */
    private String last_bank_id;
    private String last_bankcard;
    private String last_bankzone;
    private String[] files; // 身份证照片
    private String university;
    private String graduation;
    /**
     * Enrollment and graduation times are strings; no date format is enforced.
     */
    private String enrollment_time;
    private String graduate_time;
    private String xuex_account; // 学信网账号
    private String xuex_pwd;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRegion_lv2() {
        return region_lv2;
    }

    public void setRegion_lv2(String region_lv2) {
        this.region_lv2 = region_lv2;
    }

    public String getRegion_lv3() {
        return region_lv3;
    }

    public void setRegion_lv3(String region_lv3) {
        this.region_lv3 = region_lv3;
    }

    public String getRegion_lv4() {
        return region_lv4;
    }

    public void setRegion_lv4(String region_lv4) {
        this.region_lv4 = region_lv4;
    }

    public String getLast_bank_id() {
        return last_bank_id;
    }

    public void setLast_bank_id(String last_bank_id) {
        this.last_bank_id = last_bank_id;
    }

    public String getLast_bankcard() {
        return last_bankcard;
    }

    public void setLast_bankcard(String last_bankcard) {
        this.last_bankcard = last_bankcard;
    }

    public String getLast_bankzone() {
        return last_bankzone;
    }

    public void setLast_bankzone(String last_bankzone) {
        this.last_bankzone = last_bankzone;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes its elements changes
     * this record.
     */
    public String[] getFiles() {
        return files;
    }

    /**
     * Keeps the passed array as it is, without copying, and null is accepted; later edits by the
     * caller show through getFiles.
     */
    public void setFiles(String[] files) {
        this.files = files;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getGraduation() {
        return graduation;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getEnrollment_time() {
        return enrollment_time;
    }

    public void setEnrollment_time(String enrollment_time) {
        this.enrollment_time = enrollment_time;
    }

    public String getGraduate_time() {
        return graduate_time;
    }

    public void setGraduate_time(String graduate_time) {
        this.graduate_time = graduate_time;
    }

    public String getXuex_account() {
        return xuex_account;
    }

    public void setXuex_account(String xuex_account) {
        this.xuex_account = xuex_account;
    }

    public String getXuex_pwd() {
        return xuex_pwd;
    }

    public void setXuex_pwd(String xuex_pwd) {
        this.xuex_pwd = xuex_pwd;
    }
}
