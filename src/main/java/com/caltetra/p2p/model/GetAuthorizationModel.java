/*
 * Response whose only own field is the address of the authorization page to open.
 */
package com.caltetra.p2p.model;

/**
 * 授权：返回授权页地址
 */
public class GetAuthorizationModel extends ResponseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
