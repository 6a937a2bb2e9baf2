/*
 * A response for account opening that holds one int flag. It reads 0 until set.
 */
package com.caltetra.p2p.model;

/**
 * 富有开户
 */

public class FuiouAccountOpenModel extends ResponseModel{

    private int is_opened_fuiou;

    public int getIs_opened_fuiou() {
        return is_opened_fuiou;
    }

    public void setIs_opened_fuiou(int is_opened_fuiou) {
        this.is_opened_fuiou = is_opened_fuiou;
    }
}
