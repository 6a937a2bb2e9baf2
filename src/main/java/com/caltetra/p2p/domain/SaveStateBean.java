/*
 * Depository opening state: a flag for whether the account is open, plus the link and title used
 * when it is not.
 */
package com.caltetra.p2p.domain;

/**
 * 存管开通状态（Volley接口data）：未开通时跳转LinkUrl或提示LinkTitle
 */
public class SaveStateBean {
    private boolean Open; // 是否已开通存管
    private String LinkUrl;
    private String LinkTitle;

    public boolean getOpen() {
        return Open;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public String getLinkTitle() {
        return LinkTitle;
    }
}
