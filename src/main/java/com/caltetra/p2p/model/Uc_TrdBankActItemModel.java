/*
 * Carries one account's status as an error code and message, an account number, and three money
 * amounts: balance, lock and needstl. It is Serializable with a fixed version id, and the doubles
 * start at 0.0 and the strings at null until the setters fill them.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;

public class Uc_TrdBankActItemModel implements Serializable {
	private static final long serialVersionUID = 5297472152609725003L;
	private String mpErrCode;
	private String mpErrMsg;
	private String mpIpsAcctNo;
	private double mpBalance;
	private double mpLock;
	private double mpNeedstl;

	public String getMpErrCode() {
		return mpErrCode;
	}

	public void setMpErrCode(String mpErrCode) {
		this.mpErrCode = mpErrCode;
	}

	public String getMpErrMsg() {
		return mpErrMsg;
	}

	public void setMpErrMsg(String mpErrMsg) {
		this.mpErrMsg = mpErrMsg;
	}

	public String getMpIpsAcctNo() {
		return mpIpsAcctNo;
	}

	public void setMpIpsAcctNo(String mpIpsAcctNo) {
		this.mpIpsAcctNo = mpIpsAcctNo;
	}

	public double getMpBalance() {
		return mpBalance;
	}

	public void setMpBalance(double mpBalance) {
		this.mpBalance = mpBalance;
	}

	public double getMpLock() {
		return mpLock;
	}

	public void setMpLock(double mpLock) {
		this.mpLock = mpLock;
	}

	public double getMpNeedstl() {
		return mpNeedstl;
	}

	public void setMpNeedstl(double mpNeedstl) {
		this.mpNeedstl = mpNeedstl;
	}

}
