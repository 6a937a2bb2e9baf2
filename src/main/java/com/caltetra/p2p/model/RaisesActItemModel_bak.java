/*
 * Carries one fundraising activity's data as text fields, plus UI flags for selection, formatted
 * status text and an in-progress state. Values are parsed only where something is derived from
 * them. getProgress_point computes the loaded amount as a percentage of the target, getOrgani
 * joins school and faculty with a slash, and getStrName turns cate_id into a label. getLoad_money
 * normalizes a null or empty loaded amount to "0.00" and stores that value back, so a read can
 * modify the object.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class RaisesActItemModel_bak implements Serializable  {
	
	/**
	 * Kept at 1 so serialized instances remain readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id = null;							//募资活动id
	private String name = null;							//活动名字
	private String icon = null;							//icon
	private String description = null;					//一句话描述
	private String school = null;						//学校中文
	private String faculty = null;						//系
	/**
	 * Checked by getStrName against "1" and "2". Every other value, including null, yields the
	 * fallback label.
	 */
	private String cate_id = null;
	private String user_id = null;
	private String create_time = null;					//创建时间
	private String update_time = null;					//更新时间
	/**
	 * Used as the divisor in getProgress_point. Null raises NullPointerException, non-numeric text
	 * raises NumberFormatException, and "0" produces infinity or NaN rather than an exception.
	 */
	private String raise_amount = null;					//目标金额
	private String min_raise_money = null;				//最小出资额
	private String max_raise_money = null;				//最大出资额
	private String avg_raise_money = null;				//平均出资额
	private String buy_count = null;					//出资份数
	/**
	 * Null or empty counts as "0.00" in both getProgress_point and getLoad_money.
	 */
	private String load_money = null;					//已出资金
	private String enddate = null;						//募资截止时间
	private String is_recommend = null;					//是否推荐
	private String is_hot = null;						//是否热门
	private String is_new = null;						//是否新项目
	private String is_best = null;						//最佳
	private String status = null;						//状态
	private String seo_title = null;					//seo标题
	private String seo_keyword = null;					//seo关键字
	private String seo_description = null;				//seo描述
	private String ips_bill_no = null;					//内部项目编号
	private String mark_count = null;
	private String need_mark = null;
	
	private boolean isSelect = false;					//是否选择该项目
	private String raises_status_format_string = null;	//格式化后的活动状态文本
	private boolean isLoaning = false;					//是否出资中
	
	private String app_url = null;						//app地址
	private String can_submit = null;					//能否提交金额和人数是否符合条件
	
	
	/**
	 * No null check is made, so string concatenation prints a missing part as "null": faculty "B"
	 * with school null yields "null/B".
	 */
	public String getOrgani(){
		return school + "/" + faculty;
	}
	
	
	public String getProgress_point(){
		// Defaults only a local copy, leaving the field unchanged, unlike getLoad_money.
		String str_load_money = (load_money == null || ("").equals(load_money)) ? "0.00" : load_money;
		// Scales by 100 before dividing. For example, loaded "150" against target "600" gives 150
		// * 100 / 600 = 25.0.
		double progress_point = Double.valueOf(str_load_money) * 100 / Double.valueOf(raise_amount);
		// The pattern always shows two decimals and at least one integer digit, without grouping:
		// 25.0 becomes "25.00" and 12.345 becomes "12.34" under DecimalFormat's default half-even
		// rounding. The decimal separator comes from the default locale.
		DecimalFormat df=new DecimalFormat("#0.00");
		return df.format(progress_point);
	}
	
	
	public String getLoad_money() {
		// The default is assigned back to the field, so once this runs a null or empty amount is
		// replaced by "0.00" for good.
		load_money = (load_money == null || ("").equals(load_money)) ? "0.00" : load_money;
		return load_money;
	}
	
	
	/**
	 * Only exact matches of "1" or "2" pick a specific label, and anything else returns the
	 * fallback.
	 */
	public String getStrName(){
		String strName = "";
		if("1".equals(cate_id)){
			strName = "小树公益";
		}else if("2".equals(cate_id)){
			strName = "社团赞助";
		}else{
			strName = "筹款";
		}
		return strName;
	}
	
	

	public void setStatus(String status) {
		this.status = status;
	}


	public String getRaises_status_format_string() {
		return raises_status_format_string;
	}


	public String getName() {
		return name;
	}


	public String getApp_url() {
		return app_url;
	}



	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}



	public boolean isLoaning() {
		return isLoaning;
	}



	public void setLoaning(boolean isLoaning) {
		this.isLoaning = isLoaning;
	}



	public void setRaises_status_format_string(String raises_status_format_string) {
		this.raises_status_format_string = raises_status_format_string;
	}



	public boolean isSelect() {
		return isSelect;
	}



	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}



	public String getCan_submit() {
		return can_submit;
	}



	public void setCan_submit(String can_submit) {
		this.can_submit = can_submit;
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getRaise_amount() {
		return raise_amount;
	}

	public void setRaise_amount(String raise_amount) {
		this.raise_amount = raise_amount;
	}

	public String getMin_raise_money() {
		return min_raise_money;
	}

	public void setMin_raise_money(String min_raise_money) {
		this.min_raise_money = min_raise_money;
	}

	public String getMax_raise_money() {
		return max_raise_money;
	}

	public void setMax_raise_money(String max_raise_money) {
		this.max_raise_money = max_raise_money;
	}

	public String getAvg_raise_money() {
		return avg_raise_money;
	}

	public void setAvg_raise_money(String avg_raise_money) {
		this.avg_raise_money = avg_raise_money;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}



	public void setLoad_money(String load_money) {
		this.load_money = load_money;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getIs_best() {
		return is_best;
	}

	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}

	public String getStatus() {
		return status;
	}

	public String getSeo_title() {
		return seo_title;
	}

	public void setSeo_title(String seo_title) {
		this.seo_title = seo_title;
	}

	public String getSeo_keyword() {
		return seo_keyword;
	}

	public void setSeo_keyword(String seo_keyword) {
		this.seo_keyword = seo_keyword;
	}

	public String getSeo_description() {
		return seo_description;
	}

	public void setSeo_description(String seo_description) {
		this.seo_description = seo_description;
	}

	public String getIps_bill_no() {
		return ips_bill_no;
	}

	public void setIps_bill_no(String ips_bill_no) {
		this.ips_bill_no = ips_bill_no;
	}

	public String getMark_count() {
		return mark_count;
	}

	public void setMark_count(String mark_count) {
		this.mark_count = mark_count;
	}

	public String getNeed_mark() {
		return need_mark;
	}

	public void setNeed_mark(String need_mark) {
		this.need_mark = need_mark;
	}
	
}
