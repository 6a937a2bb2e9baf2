package com.caltetra.p2p.model;

/**
 * 开户支行查询结果
 */
public class BankBranchModel extends ResponseModel {
}
