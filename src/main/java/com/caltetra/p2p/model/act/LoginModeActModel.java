/*
 * Holds an integer login mode, 0 until set, and a hint string, "" until set, with a plain getter
 * and setter for each.
 */
package com.caltetra.p2p.model.act;

/**
 * 登录方式实体
 *
 */
public class LoginModeActModel extends BaseActModel {
	private int login_mode;// 登录方式
	private String login_hint = "";// 账号提示语

	public int getLogin_mode() {
		return login_mode;
	}

	public void setLogin_mode(int login_mode) {
		this.login_mode = login_mode;
	}

	public String getLogin_hint() {
		return login_hint;
	}

	public void setLogin_hint(String login_hint) {
		this.login_hint = login_hint;
	}

}
