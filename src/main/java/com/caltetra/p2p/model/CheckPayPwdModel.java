/*
 * A response that holds one int flag, is_set. It reads 0 until a value is set.
 */
package com.caltetra.p2p.model;

/**
 * 检测交易密码
 */

public class CheckPayPwdModel extends ResponseModel {
    private int is_set;

    public int getIs_set() {
        return is_set;
    }

    public void setIs_set(int is_set) {
        this.is_set = is_set;
    }
}
