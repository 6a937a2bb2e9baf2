/*
 * Common fields shared by the response models that extend it: a result code, an error text for
 * display, and an optional replacement key. All three have getters and setters.
 */
package com.caltetra.p2p.model;

/**
 * 接口响应公共字段
 */
public class ResponseModel {
    /** 1 成功 */
    private int response_code;
    private String show_err;
    /** 非空时替换aes密钥 */
    private String new_key = "";

    /**
     * Defaults to 0, which is not the success value 1, so a response whose code was never filled
     * reads as a failure.
     */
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

    public String getNew_key() {
        return new_key;
    }

    public void setNew_key(String new_key) {
        this.new_key = new_key;
    }
}
