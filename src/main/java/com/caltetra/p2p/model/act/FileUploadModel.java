/*
 * Extends the common act response with the uploaded picture's number and address, both kept as
 * strings, so one upload result also carries response_code and show_err.
 */
package com.caltetra.p2p.model.act;

/**
 * 上传图片结果：picno 图片序号，url 地址
 */
public class FileUploadModel extends BaseActModel {
    private String picno;
    private String url;

    public String getPicno() {
        return picno;
    }

    public void setPicno(String picno) {
        this.picno = picno;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
