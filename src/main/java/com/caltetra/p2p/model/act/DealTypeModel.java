/*
 * Carries one loan-type result: a single DealTypeInfo and a list of them, a level id, the usable
 * quota, two agreement texts, a QQ contact, and three emergency contacts. Each contact has a
 * value, a real name and a relationship. All String fields start as "" while info and infos start
 * as null. The three relationship getters replace an empty stored value with a fixed label, so
 * their readers never get an empty relationship, even though the matching setters store whatever
 * they are given.
 */
package com.caltetra.p2p.model.act;

import android.text.TextUtils;

import java.util.List;

public class DealTypeModel extends BaseActModel {
	private DealTypeInfo info;
	private List<DealTypeInfo> infos;
	/**
	 * Starts at 1, so a result that never sets it reads as level 1.
	 */
	private int level_id = 1;
	private double can_use_quota = 0;
	private String borrow_agreement = "";
	private String raise_agreement = "";
	private String qq = "";

	private String emergency_contact1_relationship = "";
	private String emergency_contact2_relationship = "";
	private String emergency_contact3_relationship = "";
	private String emergency_contact1 = "";
	private String emergency_contact2 = "";
	private String emergency_contact3 = "";
	private String emergency_contact1_realname = "";
	private String emergency_contact2_realname = "";
	private String emergency_contact3_realname = "";

	public String getEmergency_contact1_relationship() {
		// TextUtils.isEmpty is true for both null and "", so either one yields the fixed label
		// "父亲" (father). After setEmergency_contact1_relationship(null) the field stays null but
		// this returns the label, and passing that result back into the setter stores the label
		// for good.
		return TextUtils.isEmpty(emergency_contact1_relationship) ? "父亲"
				: emergency_contact1_relationship;
	}

	public String getEmergency_contact2_relationship() {
		// Same fallback as the first contact, with the label "母亲" (mother).
		return TextUtils.isEmpty(emergency_contact2_relationship) ? "母亲"
				: emergency_contact2_relationship;
	}

	public String getEmergency_contact3_relationship() {
		// Same fallback again, with the label "同学" (classmate) for the third contact.
		return TextUtils.isEmpty(emergency_contact3_relationship) ? "同学"
				: emergency_contact3_relationship;
	}

	public DealTypeInfo getInfo() {
		return info;
	}

	public void setInfo(DealTypeInfo info) {
		this.info = info;
	}

	public List<DealTypeInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<DealTypeInfo> infos) {
		this.infos = infos;
	}

	public int getLevel_id() {
		return level_id;
	}

	public void setLevel_id(int level_id) {
		this.level_id = level_id;
	}

	public double getCan_use_quota() {
		return can_use_quota;
	}

	public void setCan_use_quota(double can_use_quota) {
		this.can_use_quota = can_use_quota;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * Stores the value unchanged, null or "" included; the default label is applied only when
	 * reading.
	 */
	public void setEmergency_contact1_relationship(
			String emergency_contact1_relationship) {
		this.emergency_contact1_relationship = emergency_contact1_relationship;
	}

	public String getEmergency_contact1() {
		return emergency_contact1;
	}

	public void setEmergency_contact1(String emergency_contact1) {
		this.emergency_contact1 = emergency_contact1;
	}

	public void setEmergency_contact2_relationship(
			String emergency_contact2_relationship) {
		this.emergency_contact2_relationship = emergency_contact2_relationship;
	}

	public String getEmergency_contact2() {
		return emergency_contact2;
	}

	public void setEmergency_contact2(String emergency_contact2) {
		this.emergency_contact2 = emergency_contact2;
	}

	public String getBorrow_agreement() {
		return borrow_agreement;
	}

	public void setBorrow_agreement(String borrow_agreement) {
		this.borrow_agreement = borrow_agreement;
	}

	public String getRaise_agreement() {
		return raise_agreement;
	}

	public void setRaise_agreement(String raise_agreement) {
		this.raise_agreement = raise_agreement;
	}

	public void setEmergency_contact3_relationship(
			String emergency_contact3_relationship) {
		this.emergency_contact3_relationship = emergency_contact3_relationship;
	}

	public String getEmergency_contact3() {
		return emergency_contact3;
	}

	public void setEmergency_contact3(String emergency_contact3) {
		this.emergency_contact3 = emergency_contact3;
	}

	public String getEmergency_contact1_realname() {
		return emergency_contact1_realname;
	}

	public void setEmergency_contact1_realname(
			String emergency_contact1_realname) {
		this.emergency_contact1_realname = emergency_contact1_realname;
	}

	public String getEmergency_contact2_realname() {
		return emergency_contact2_realname;
	}

	public void setEmergency_contact2_realname(
			String emergency_contact2_realname) {
		this.emergency_contact2_realname = emergency_contact2_realname;
	}

	public String getEmergency_contact3_realname() {
		return emergency_contact3_realname;
	}

	public void setEmergency_contact3_realname(
			String emergency_contact3_realname) {
		this.emergency_contact3_realname = emergency_contact3_realname;
	}

}
