package com.caltetra.p2p.model.act;

/**
 * 借款利率明细
 */
public class DealRateDetailModel {
}
