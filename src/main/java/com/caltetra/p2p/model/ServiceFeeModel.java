/*
 * Holds seven fee levels as doubles, each 0.0 until set, with a getter and setter for each and a
 * toString that lists all seven. Unlike DealLevelInfo, it has no lookup by level number and is not
 * Serializable, so callers must pick the matching getter themselves.
 */
package com.caltetra.p2p.model;

public class ServiceFeeModel {
	private double level_1;
	private double level_2;
	private double level_3;
	private double level_4;
	private double level_5;
	private double level_6;
	private double level_7;

	public double getLevel_1() {
		return level_1;
	}

	public void setLevel_1(double level_1) {
		this.level_1 = level_1;
	}

	public double getLevel_2() {
		return level_2;
	}

	public void setLevel_2(double level_2) {
		this.level_2 = level_2;
	}

	public double getLevel_3() {
		return level_3;
	}

	public void setLevel_3(double level_3) {
		this.level_3 = level_3;
	}

	public double getLevel_4() {
		return level_4;
	}

	public void setLevel_4(double level_4) {
		this.level_4 = level_4;
	}

	public double getLevel_5() {
		return level_5;
	}

	public void setLevel_5(double level_5) {
		this.level_5 = level_5;
	}

	public double getLevel_6() {
		return level_6;
	}

	public void setLevel_6(double level_6) {
		this.level_6 = level_6;
	}

	public double getLevel_7() {
		return level_7;
	}

	public void setLevel_7(double level_7) {
		this.level_7 = level_7;
	}

	@Override
	public String toString() {
		return "ServiceFeeModel [level_1=" + level_1 + ", level_2=" + level_2 + ", level_3=" + level_3
				+ ", level_4=" + level_4 + ", level_5=" + level_5 + ", level_6=" + level_6 + ", level_7="
				+ level_7 + "]";
	}

}
