/*
 * Describes one API request: the payload object, how it is encoded, which response type is asked
 * for, and which HTTP method to use. Data and response types both default to 4 and the method
 * defaults to 1 (post). The two types can be changed through setters, but the method cannot.
 */
package com.caltetra.p2p.model;

/**
 * 接口请求参数：act数据及编码方式
 */
public class RequestModel {
    /** requestData的编码：0 base64，4 aes，其它 明文json */
    private int mRequestDataType = 4;
    /** 响应数据类型（r_type） */
    private int mResponseDataType = 4;
    /** 0 get，1 post */
    private int mRequestMethod = 1;
    /**
     * Set only by the constructor and never replaced; it is kept as the object passed in.
     */
    private Object mData;

    public RequestModel(Object data) {
        this.mData = data;
    }

    public Object getmData() {
        return mData;
    }

    public int getmRequestDataType() {
        return mRequestDataType;
    }

    public void setmRequestDataType(int mRequestDataType) {
        this.mRequestDataType = mRequestDataType;
    }

    public int getmResponseDataType() {
        return mResponseDataType;
    }

    public void setmResponseDataType(int mResponseDataType) {
        this.mResponseDataType = mResponseDataType;
    }

    public int getmRequestMethod() {
        return mRequestMethod;
    }
}
