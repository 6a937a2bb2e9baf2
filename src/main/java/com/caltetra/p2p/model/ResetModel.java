/*
 * Response whose only own field is the page address to open for resetting the password.
 */
package com.caltetra.p2p.model;

/**
 * 存管重置密码：返回跳转地址
 */
public class ResetModel extends ResponseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
