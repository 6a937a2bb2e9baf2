/*
 * Login response that adds the session token and user name to the common response fields.
 */
package com.caltetra.p2p.model;

/**
 * 登录结果
 */
public class LoginInfoModel extends ResponseModel {
    private String token;
    private String user_name;

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }
}
