/*
 * A response that holds a token string and an int pid. It implements Serializable but declares no
 * serialVersionUID, so the JVM derives one from the class structure.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;

public class RechargeKuaiQianInfoModel extends ResponseModel implements Serializable{
    private String e_token;
    /**
     * Reads 0 until set.
     */
    private int e_pid;

    public String getE_token() {
        return e_token;
    }

    public void setE_token(String e_token) {
        this.e_token = e_token;
    }

    public int getE_pid() {
        return e_pid;
    }

    public void setE_pid(int e_pid) {
        this.e_pid = e_pid;
    }
}
