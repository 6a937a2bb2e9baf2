package com.caltetra.p2p.model;

/**
 * 银行卡列表项
 */
public class BankCardListModel {
}
