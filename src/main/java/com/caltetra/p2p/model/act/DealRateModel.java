/*
 * Holds a minimum and maximum range both as numbers, defaulting to 0, and as preformatted strings,
 * defaulting to "". It also holds a usable quota and a nested DealRateDetailModel. The setters
 * take values as given without comparing the minimum to the maximum.
 */
package com.caltetra.p2p.model.act;

public class DealRateModel extends BaseActModel {
	private double min_range = 0;
	private double max_range = 0;
	private String min_range_format = "";
	private String max_range_format = "";

	public String getMin_range_format() {
		return min_range_format;
	}

	public void setMin_range_format(String min_range_format) {
		this.min_range_format = min_range_format;
	}

	public String getMax_range_format() {
		return max_range_format;
	}

	public void setMax_range_format(String max_range_format) {
		this.max_range_format = max_range_format;
	}

	public double getMin_range() {
		return min_range;
	}

	public void setMin_range(double min_range) {
		this.min_range = min_range;
	}

	public double getMax_range() {
		return max_range;
	}

	public void setMax_range(double max_range) {
		this.max_range = max_range;
	}

	private double can_use_quota;
	private DealRateDetailModel deal_rate;

	public double getCan_use_quota() {
		return can_use_quota;
	}

	public void setCan_use_quota(double can_use_quota) {
		this.can_use_quota = can_use_quota;
	}

	public DealRateDetailModel getDeal_rate() {
		return deal_rate;
	}

	public void setDeal_rate(DealRateDetailModel deal_rate) {
		this.deal_rate = deal_rate;
	}

	@Override
	public String toString() {
		// Delegates entirely to deal_rate, so deal_rate must be set first; a null value makes this
		// throw NullPointerException. None of this class's own fields appear in the result.
		return deal_rate.toString();
	}

}
