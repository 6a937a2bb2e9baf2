/*
 * Adds one integer, extra_code, starting at 0, to the base result.
 */
package com.caltetra.p2p.model.act;

public class BindIpsActModel extends BaseActModel {

	private int extra_code = 0;

	public int getExtra_code() {
		return extra_code;
	}

	public void setExtra_code(int extra_code) {
		this.extra_code = extra_code;
	}

}
