/*
 * Read-only holder for the depository account detail. It carries the user's name and mobile, the
 * depository account number and the bound card. It also has flags for whether the user has signed
 * as a borrower and whether the depository account is open, plus the name of banks that cannot be
 * bound yet.
 */
package com.caltetra.p2p.domain;

/**
 * 存管账户详情（Account/GetShangRaoDetail）
 */
public class AcountDetailBean {
    private String name;
    private String mobile;
    private String card_no; // 存管账号
    private String bank_name;
    private String bank_card_no;
    private boolean sign_borrower_status; // 是否已签约借款人
    private boolean IsOpenFuYou; // 是否已开通存管
    private String NotSupperBankName; // 暂不支持绑定的银行

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public boolean isSign_borrower_status() {
        return sign_borrower_status;
    }

    /**
     * The getter name isIsOpenFuYou keeps the field name IsOpenFuYou as it is, with "is" added in
     * front.
     */
    public boolean isIsOpenFuYou() {
        return IsOpenFuYou;
    }

    public String getNotSupperBankName() {
        return NotSupperBankName;
    }
}
