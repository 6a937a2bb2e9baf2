/*
 * Response whose only own field is the page address to open for a recharge or withdrawal.
 */
package com.caltetra.p2p.model;

/**
 * 存管充值/提现：返回跳转地址
 */
public class ChengZhiModel extends ResponseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
