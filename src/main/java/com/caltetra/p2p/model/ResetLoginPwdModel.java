/*
 * Password-reset response that, like a login result, returns a session token and user name with
 * the common fields.
 */
package com.caltetra.p2p.model;

/**
 * 重置登录密码结果（成功即登录）
 */
public class ResetLoginPwdModel extends ResponseModel {
    private String token;
    private String user_name;

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }
}
