/*
 * A response for binding a card. It holds three strings, a channel id, a bank code and a bank
 * name, and each is null until set.
 */
package com.caltetra.p2p.model;

/**
 * 绑定银行卡
 */

public class BankCardTypeModel extends ResponseModel{
	private String bid;//公司返回渠道
	/**
	 * Setters store values as given, with no check that the code matches the name.
	 */
	private String fuiou_bank_code;//富有返回bankid
	private String bank_name;//银行名字

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getFuiou_bank_code() {
		return fuiou_bank_code;
	}

	public void setFuiou_bank_code(String fuiou_bank_code) {
		this.fuiou_bank_code = fuiou_bank_code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
