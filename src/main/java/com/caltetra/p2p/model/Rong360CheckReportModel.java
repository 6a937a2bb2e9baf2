package com.caltetra.p2p.model;

/**
 * 查询用户是否有报告
 */

public class Rong360CheckReportModel extends ResponseModel {
    /**
     * is_exist defaults to 0 when the key is absent, which reads the same as an explicit zero.
     */
    private int is_exist;

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }
}
