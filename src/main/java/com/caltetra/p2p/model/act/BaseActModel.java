/*
 * Holds the fields that older act responses share: a result code, error text to show, a jump
 * address and the act name. Response classes such as FileUploadModel and SchoolModel extend it
 * with their own data.
 */
package com.caltetra.p2p.model.act;

/**
 * 旧版act接口响应公共字段
 */
public class BaseActModel {
    /** 1 成功，2 需跳转jump_url */
    private int response_code;
    private String show_err;
    private String jump_url;
    private String act;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public String getShow_err() {
        return show_err;
    }

    public void setShow_err(String show_err) {
        this.show_err = show_err;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * Both hooks are empty here, so calling them on a plain BaseActModel changes nothing.
     */
    public void encryptModel() {
    }

    public void decryptModel() {
    }
}
