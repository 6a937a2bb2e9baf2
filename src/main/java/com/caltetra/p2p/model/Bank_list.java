/*
 * Mutable id/name pair for one bank in the older check response; both are strings that stay null
 * until set.
 */
package com.caltetra.p2p.model;

/**
 * 旧版 check 接口的银行
 */
public class Bank_list {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
