/*
 * Withdrawal-fee response giving the default fee and the withdrawable balance, both as strings
 * that must be parsed before any arithmetic.
 */
package com.caltetra.p2p.model;

/**
 * 提现手续费
 */
public class TiXianFeeModel extends ResponseModel {
    private String fee; // 默认手续费
    private String user_money; // 可提现金额

    public String getFee() {
        return fee;
    }

    public String getUser_money() {
        return user_money;
    }
}
