package com.caltetra.p2p.model;

/**
 * 存管充值/提现下单结果
 */
public class FuiouRechargeModel extends ResponseModel {
}
