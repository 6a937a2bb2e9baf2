/*
 * One income row holding phone, amount and loan time, all kept as strings set in the constructor,
 * so nothing is parsed here.
 */
package com.caltetra.p2p.domain;

/**
 * 收益明细一项（Extend/PostProfitList）
 */
public class incomeBean {
    private String TelNo;
    private String Amount;
    private String LoanTime;

    public incomeBean(String telNo, String amount, String loanTime) {
        this.TelNo = telNo;
        this.Amount = amount;
        this.LoanTime = loanTime;
    }

    public String getTelNo() {
        return TelNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getLoanTime() {
        return LoanTime;
    }
}
