/*
 * Result of the depository account query. It extends ResponseModel, so it carries that base
 * class's members alongside the holder's name, ID number, mobile and bound bank card.
 */
package com.caltetra.p2p.domain;

import com.caltetra.p2p.model.ResponseModel;

/**
 * 存管账户信息（act j_depository_query_account）
 */
public class DepositoryAccountInfoResultModel extends ResponseModel {
    private String name;
    private String idno;
    private String mobile;
    private String bank_name;
    private String bank_card_no;

    public String getName() {
        return name;
    }

    public String getIdno() {
        return idno;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }
}
