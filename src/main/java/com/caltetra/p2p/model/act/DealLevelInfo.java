/*
 * Stores eight per-level doubles, all starting at 0. They can be read by named getters or by
 * number through getValue. It is Serializable with a fixed version id.
 */
package com.caltetra.p2p.model.act;

import java.io.Serializable;

public class DealLevelInfo implements Serializable {

	private static final long serialVersionUID = 144018203470294376L;

	private double level_1 = 0;
	private double level_2 = 0;
	private double level_3 = 0;
	private double level_4 = 0;
	private double level_5 = 0;
	private double level_6 = 0;
	private double level_7 = 0;
	private double level_8 = 0;

	/**
	 * Maps level numbers 1 to 8 onto the matching field, and every other number, including 0 or a
	 * negative one, falls to default and returns 0. For example, getValue(3) returns level_3,
	 * while getValue(9) returns 0, which looks the same as a level whose stored value is 0.
	 */
	public double getValue(int level) {
		double value = 0;
		switch (level) {
		case 1:
			value = level_1;
			break;
		case 2:
			value = level_2;
			break;
		case 3:
			value = level_3;
			break;
		case 4:
			value = level_4;
			break;
		case 5:
			value = level_5;
			break;
		case 6:
			value = level_6;
			break;
		case 7:
			value = level_7;
			break;
		case 8:
			value = level_8;
			break;
		default:
			break;
		}
		return value;
	}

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

	public double getLevel_8() {
		return level_8;
	}

	public void setLevel_8(double level_8) {
		this.level_8 = level_8;
	}

}
