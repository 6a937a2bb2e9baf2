package com.caltetra.p2p.model;

/**
 * 借款费用查询结果
 */
public class LoanFeeModel extends ResponseModel {
}
