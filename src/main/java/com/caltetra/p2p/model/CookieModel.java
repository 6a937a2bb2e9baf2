/*
 * Serializable holder for a cookie string. It has a setter but no getter, so nothing in this class
 * reads the value back.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;

/**
 * 传给网页的cookie
 */
public class CookieModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cookies;

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }
}
