/*
 * Groups three AreaBean references (province and the fields shi and qun), each independent and
 * null until set; nothing checks that they belong together.
 */
package com.caltetra.p2p.domain;

public class DetailBean {
    private AreaBean province;
    private AreaBean shi;
    private AreaBean qun;

    public AreaBean getProvince() {
        return province;
    }

    public void setProvince(AreaBean province) {
        this.province = province;
    }

    public AreaBean getShi() {
        return shi;
    }

    public void setShi(AreaBean shi) {
        this.shi = shi;
    }

    public AreaBean getQun() {
        return qun;
    }

    public void setQun(AreaBean qun) {
        this.qun = qun;
    }
}
