/*
 * Holds a status code and a message with plain getters and setters; it stands apart from
 * BaseActModel and shares none of its fields.
 */
package com.caltetra.p2p.model.act;

/**
 * 旧版ajax接口结果：status 1 成功，info 提示
 */
public class AjaxBaseActModel {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
