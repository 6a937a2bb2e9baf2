/*
 * A response that holds two strings, an act value and a jump URL. Each is null until set.
 */
package com.caltetra.p2p.model;

/**
 * 跳转快钱
 */

public class RechargeFinishModel extends ResponseModel {

    private String act;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String jump_url;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
