/*
 * Holds one person's school record as plain strings: school name, education level, entry and
 * graduation times, a student card image path, and an account name and password pair. It also
 * holds picture data with its path, and two flags. Being Serializable is what deepClone relies on:
 * it copies the object by writing it to an in-memory byte array and reading it back as a new
 * instance. toString prints every record field twice but masks the password both times.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SchoolInfoModel extends BaseActModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts false; it is set only by the full constructor or setUpdate, and nothing in this class
	 * acts on it.
	 */
	private boolean isUpdate = false;// 是否可以更新
	private String schoolName = null;// 学校名称
	private String recordOfFormalSchooling = null;// 学历
	private String entraceTime = null;// 入学时间
	private String graduationTime = null;// 毕业时间
	private String studentIDCardPositivePath = null;// 学生证
	private String xuexAccount = null;// 学信网账号
	private String xuexPassword = null;// 学信网密码

	private String mStrImg1 = null;// 图片数据
	private String picPath1 = null;// 图片路径

	/**
	 * Starts false; unlike isUpdate it is neither set by the constructor nor printed by toString.
	 */
	private boolean isEcho = false;// 是否回显

	public boolean isEcho() {
		return isEcho;
	}

	public void setEcho(boolean isEcho) {
		this.isEcho = isEcho;
	}

	public SchoolInfoModel() {

	}

	/**
	 * Sets the eight record fields, while mStrImg1, picPath1 and isEcho keep their defaults of
	 * null, null and false.
	 */
	public SchoolInfoModel(boolean isUpdate, String schoolName, String recordOfFormalSchooling,
			String entraceTime, String graduationTime, String studentIDCardPositivePath, String xuexAccount,
			String xuexPassword) {
		super();

		this.isUpdate = isUpdate;
		this.schoolName = schoolName;
		this.recordOfFormalSchooling = recordOfFormalSchooling;
		this.entraceTime = entraceTime;
		this.graduationTime = graduationTime;
		this.studentIDCardPositivePath = studentIDCardPositivePath;
		this.xuexAccount = xuexAccount;
		this.xuexPassword = xuexPassword;
	}

	@Override
	public String toString() {
		// Each record field appears once directly and once through its getter, and the password is
		// replaced by six asterisks in both places. mStrImg1, picPath1 and isEcho are left out,
		// and the text ends with hashCode() and the superclass toString.
		return "SchoolInfoModel [isUpdate=" + isUpdate + ", schoolName=" + schoolName
				+ ", recordOfFormalSchooling=" + recordOfFormalSchooling + ", entraceTime=" + entraceTime
				+ ", graduationTime=" + graduationTime + ", studentIDCardPositivePath="
				+ studentIDCardPositivePath + ", xuexAccount=" + xuexAccount + ", xuexPassword=******"
				+ ", isUpdate()=" + isUpdate() + ", getSchoolName()=" + getSchoolName()
				+ ", getRecordOfFormalSchooling()=" + getRecordOfFormalSchooling() + ", getEntraceTime()="
				+ getEntraceTime() + ", getGraduationTime()=" + getGraduationTime()
				+ ", getStudentIDCardPositivePath()=" + getStudentIDCardPositivePath() + ", getXuexAccount()="
				+ getXuexAccount() + ", getXuexPassword()=******"
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	public String getmStrImg1() {
		return mStrImg1;
	}

	public void setmStrImg1(String mStrImg1) {
		this.mStrImg1 = mStrImg1;
	}

	public String getPicPath1() {
		return picPath1;
	}

	public void setPicPath1(String picPath1) {
		this.picPath1 = picPath1;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getRecordOfFormalSchooling() {
		return recordOfFormalSchooling;
	}

	public void setRecordOfFormalSchooling(String recordOfFormalSchooling) {
		this.recordOfFormalSchooling = recordOfFormalSchooling;
	}

	public String getEntraceTime() {
		return entraceTime;
	}

	public void setEntraceTime(String entraceTime) {
		this.entraceTime = entraceTime;
	}

	public String getGraduationTime() {
		return graduationTime;
	}

	public void setGraduationTime(String graduationTime) {
		this.graduationTime = graduationTime;
	}

	public String getStudentIDCardPositivePath() {
		return studentIDCardPositivePath;
	}

	public void setStudentIDCardPositivePath(String studentIDCardPositivePath) {
		this.studentIDCardPositivePath = studentIDCardPositivePath;
	}

	// 深度clone,使用前要实现Serializable
	public SchoolInfoModel deepClone() {
		// Stays null unless every step below succeeds, so a failure anywhere gives the caller null
		// rather than an exception.
		SchoolInfoModel model = null;
		ObjectOutputStream oo;
		ObjectInputStream oi;
		ByteArrayOutputStream bo;
		ByteArrayInputStream bi;

		try {
			// 写入字节流
			bo = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(bo);
			// Serializes the whole object graph, including the picture data string; any
			// non-serializable field object makes this throw, and the catch below then returns
			// null.
			oo.writeObject(this);
			// 生成对象字节数组
			bi = new ByteArrayInputStream(bo.toByteArray());
			// Reading from a copy of the written bytes yields a separate object, so later changes
			// to the clone do not reach this instance.
			oi = new ObjectInputStream(bi);
			// 返回生成的新对象
			model = (SchoolInfoModel) oi.readObject();
		} catch (Exception e) {
			// The error is only printed; callers must check for a null result.
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * Returns the password in plain form; only toString hides it.
	 */
	public String getXuexPassword() {
		return xuexPassword;
	}

	public void setXuexPassword(String xuexPassword) {
		this.xuexPassword = xuexPassword;
	}

	public String getXuexAccount() {
		return xuexAccount;
	}

	public void setXuexAccount(String xuexAccount) {
		this.xuexAccount = xuexAccount;
	}

	public void encryptModel() {

	}

	public void decryptModel() {

	}

}
