/*
 * Holds a bound bank card's number and bank name, read through getters only.
 */
package com.caltetra.p2p.domain;

/**
 * 账户绑定的银行卡
 */
public class AcountBankBean {
    private String BankNo; // 卡号
    private String BankType; // 银行名

    public String getBankNo() {
        return BankNo;
    }

    public String getBankType() {
        return BankType;
    }
}
