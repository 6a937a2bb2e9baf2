/*
 * Holds one user's personal details as plain fields: name, ID card number, bank card, ID card
 * image paths on the device and on the server, and a three-level region choice with names, ids,
 * list positions and candidate lists. Every field is reached through plain accessors that neither
 * check nor derive anything. deepClone copies the whole object by writing it to an in-memory
 * object stream and reading it back. removeListItem empties a given list in place. encryptModel
 * and decryptModel are overridden with empty bodies.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class PersonalInfoModel extends BaseActModel implements Serializable{
    
	/**
	 * Fixed at 1, so data serialized by one build of this class can still be read by another build
	 * that keeps the same value; deepClone writes and reads within one run, so it does not depend
	 * on it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both flags start false and change only through setUpdate and setEcho.
	 */
	private boolean isUpdate = false;						//需要更新
	private boolean isEcho = false;							//需要回显
	private String realName = null;							//真实姓名
	private String idCardNum = null; 						//身份证号码
	private String bankName = null;							//银行卡名称
	private String bankNameID = null;							//银行卡名称id
	private String bankNum = null;							//银行卡号
	private String positiveInMobilePath = null;				//身份证正面图片手机图片路径
	private String reverseInMobilePath = null;				//身份证反面图片手机路径
	private String positiveInServerPath = null;				//身份证图片服务器路径
	private String reverseInServerPath = null;				//身份证反面图片服务器路径
	private String selectProvince = null;					//选择的省份
	private String selectProvinceId = null;					//选择的省份id
	private String selectCity = null;						//选择的城市
	private String selectCityId = null;						//选择的城市id
	private String selectCounty = null;					//选择的区县
	private String selectCountyId = null;					//选择的区县id
	/**
	 * The three positions start at 0 until their setters run, which is the same value as a choice
	 * of index 0.
	 */
	private int selectProvincePosition;						//选择的省份的位置
	private int selectCityPosition;							//选择的城市的位置
	private int selectCountyPosition;						//选择的区县的位置
	private String detailAddress = null;					//详细地址
	/**
	 * Each list setter stores the caller's reference and each getter returns it, so the model and
	 * its callers share one list object. Calling removeListItem on a list obtained here empties
	 * the model's list too.
	 */
	private List<String> provinceList = null;				//省份列表
	private List<String> provinceIDList = null;				//省份id列表
	private List<String> cityList = null;					//城市列表
	private List<String> cityIDList = null;					//城市id列表
	private List<String> countyList = null;					//区县列表
	private List<String> countyIDList = null;				//区县id列表
	
	public String getBankNameID() {
		return bankNameID;
	}





	public void setBankNameID(String bankNameID) {
		this.bankNameID = bankNameID;
	}





	public List<String> getProvinceList() {
		return provinceList;
	}





	public void setProvinceList(List<String> provinceList) {
		this.provinceList = provinceList;
	}





	public List<String> getProvinceIDList() {
		return provinceIDList;
	}





	public void setProvinceIDList(List<String> provinceIDList) {
		this.provinceIDList = provinceIDList;
	}





	public List<String> getCityList() {
		return cityList;
	}





	public void setCityList(List<String> cityList) {
		this.cityList = cityList;
	}





	public List<String> getCityIDList() {
		return cityIDList;
	}





	public void setCityIDList(List<String> cityIDList) {
		this.cityIDList = cityIDList;
	}





	public List<String> getCountyList() {
		return countyList;
	}





	public void setCountyList(List<String> countyList) {
		this.countyList = countyList;
	}





	public List<String> getCountyIDList() {
		return countyIDList;
	}





	public void setCountyIDList(List<String> countyIDList) {
		this.countyIDList = countyIDList;
	}





	@Override
	public String toString() {
		// Leaves out bankNameID, selectCountyId and all six region lists, so two models that
		// differ only in those fields print the same text.
		return "PersonalInfoModel [isUpdate=" + isUpdate + ", isEcho=" + isEcho
				+ ", realName=" + realName + ", idCardNum=" + idCardNum
				+ ", bankName=" + bankName + ", bankNum=" + bankNum
				+ ", positiveInMobilePath=" + positiveInMobilePath
				+ ", reverseInMobilePath=" + reverseInMobilePath
				+ ", positiveInServerPath=" + positiveInServerPath
				+ ", reverseInServerPath=" + reverseInServerPath
				+ ", selectProvince=" + selectProvince + ", selectProvinceId="
				+ selectProvinceId + ", selectCity=" + selectCity
				+ ", selectCityId=" + selectCityId + ", selectCounty="
				+ selectCounty + ", selectProvincePosition="
				+ selectProvincePosition + ", selectCityPosition="
				+ selectCityPosition + ", selectCountyPosition="
				+ selectCountyPosition + ", detailAddress=" + detailAddress
				+ "]";
	}





	public String getSelectCountyId() {
		return selectCountyId;
	}




	public void setSelectCountyId(String selectCountyId) {
		this.selectCountyId = selectCountyId;
	}
	
	
	

	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public boolean isEcho() {
		return isEcho;
	}
	public void setEcho(boolean isEcho) {
		this.isEcho = isEcho;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getIdCardNum() {
		return idCardNum;
	}
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankNum() {
		return bankNum;
	}
	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}
	public String getPositiveInMobilePath() {
		return positiveInMobilePath;
	}
	public void setPositiveInMobilePath(String positiveInMobilePath) {
		this.positiveInMobilePath = positiveInMobilePath;
	}
	public String getReverseInMobilePath() {
		return reverseInMobilePath;
	}
	public void setReverseInMobilePath(String reverseInMobilePath) {
		this.reverseInMobilePath = reverseInMobilePath;
	}
	public String getPositiveInServerPath() {
		return positiveInServerPath;
	}
	public void setPositiveInServerPath(String positiveInServerPath) {
		this.positiveInServerPath = positiveInServerPath;
	}
	public String getReverseInServerPath() {
		return reverseInServerPath;
	}
	public void setReverseInServerPath(String reverseInServerPath) {
		this.reverseInServerPath = reverseInServerPath;
	}
	public String getSelectProvince() {
		return selectProvince;
	}
	public void setSelectProvince(String selectProvince) {
		this.selectProvince = selectProvince;
	}
	public String getSelectProvinceId() {
		return selectProvinceId;
	}
	public void setSelectProvinceId(String selectProvinceId) {
		this.selectProvinceId = selectProvinceId;
	}
	public String getSelectCity() {
		return selectCity;
	}
	public void setSelectCity(String selectCity) {
		this.selectCity = selectCity;
	}
	public String getSelectCityId() {
		return selectCityId;
	}
	public void setSelectCityId(String selectCityId) {
		this.selectCityId = selectCityId;
	}
	public String getSelectCounty() {
		return selectCounty;
	}
	public void setSelectCounty(String selectCounty) {
		this.selectCounty = selectCounty;
	}
	public int getSelectProvincePosition() {
		return selectProvincePosition;
	}
	public void setSelectProvincePosition(int selectProvincePosition) {
		this.selectProvincePosition = selectProvincePosition;
	}
	public int getSelectCityPosition() {
		return selectCityPosition;
	}
	public void setSelectCityPosition(int selectCityPosition) {
		this.selectCityPosition = selectCityPosition;
	}
	public int getSelectCountyPosition() {
		return selectCountyPosition;
	}
	public void setSelectCountyPosition(int selectCountyPosition) {
		this.selectCountyPosition = selectCountyPosition;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	/**
	 * Both overrides have empty bodies, so calling either one leaves every field, including
	 * idCardNum and bankNum, exactly as it was.
	 */
	@Override
	public void encryptModel() {
		
	}
	@Override
	public void decryptModel() {

	}
	 /**
     * 深度复制
     */
	public PersonalInfoModel deepClone(){
	   // Round-trips the object through Java serialization: everything reachable from it,
	   // including the region lists, is written to a byte buffer and read back as new objects, so
	   // the copy shares no list with the original.
	   try {
	    	ByteArrayOutputStream bo=new ByteArrayOutputStream();
	    	ObjectOutputStream oo=new ObjectOutputStream(bo);
	    	// If any object reachable from this one does not implement Serializable, this call
	    	// throws NotSerializableException, which the catch below turns into a null result.
	    	oo.writeObject(this);
		    
	    	ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());
	    	ObjectInputStream oi=new ObjectInputStream(bi);
	    	 // The cast holds because the stream contains exactly the one object written above.
	    	 return (PersonalInfoModel) oi.readObject();
	   } catch (Exception e) {
		  // Every failure, checked or runtime, is printed and becomes a null return, so callers
		  // must test the result before using it.
		  e.printStackTrace();
		  return null;
	   }
	}
	
	/**
	 * 删除集合中的所有元素
	 * @param list
	 */
	public static void removeListItem(List<String> list){
		// The decrement and increment cancel each other, so remove always gets index 0 and drops
		// the current head. For example [a, b, c] becomes [b, c], then [c], then [] after three
		// passes.
		int index = 0;
		// An empty list skips the loop. A null list throws NullPointerException at size(), and a
		// list that does not support remove throws UnsupportedOperationException.
		while(list.size() > 0){
			list.remove(index);
			index--;
			index++;
		}
	}
}
