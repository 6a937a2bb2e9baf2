/*
 * Mutable triple of id, user name and password for a locally kept login; all three are strings
 * that stay null until set.
 */
package com.caltetra.p2p.model;

/**
 * 本地登录用户（旧版接口用 email + pwd）
 */
public class LocalUserModel {
    private String id;
    private String userName;
    private String userPassword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
