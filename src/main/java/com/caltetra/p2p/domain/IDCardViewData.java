/*
 * Mutable holder for an ID card recognition result: the ID number and name are set through setters
 * and read back through getters.
 */
package com.caltetra.p2p.domain;

/**
 * 身份证识别结果
 */
public class IDCardViewData {
    private String strID; // 身份证号
    private String strName; // 姓名

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
