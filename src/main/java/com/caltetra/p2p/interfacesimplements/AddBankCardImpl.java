/*
 * Sends the two bank-card requests, saving a new card and replacing an existing one, to the server
 * through the shared InterfaceServer instance, and reports the outcome through a DataCallBack.
 * Each method builds a flat map of form fields, reads the login name and token from preferences,
 * wraps the map in a RequestModel and passes in an anonymous ResponseListener. That listener
 * parses the reply JSON into a ResponseModel and then branches on the response code: 1 calls
 * onSuccess with the whole model, any other code calls onFailure with the model's show_err text,
 * and a failed validity check calls onFailure with a fixed busy-server message. The two methods
 * differ only in the act value and the extra old_user_bank_id field.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.AddBankCardInter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardImpl implements AddBankCardInter {

	/**
	 * Returns at once, and the callback fires later from the listener. Arguments are stored
	 * exactly as given, so a null argument goes into the HashMap as a null value.
	 */
	@Override
	public void addBankCard(Context context, String bankcard,
			String bank_id,String pid, String province, String city,
			String bankzone, String mobile, String real_name,
			String auth_trade_no,String idno,final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		// The act value selects the server action; changeBankCard sends the same field set under a
		// different act.
		dataMap.put("act", "j_uc_save_bankcard");
		// The stored user name goes out under the email key. If nothing is stored, both it and the
		// token fall back to empty strings instead of stopping the request here.
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("bankcard", bankcard);
		dataMap.put("bank_id", bank_id);
		dataMap.put("pid", pid);
		dataMap.put("province", province);
		dataMap.put("city", city);
		dataMap.put("bankzone", bankzone);
		dataMap.put("mobile", mobile);
		dataMap.put("real_name", real_name);
		dataMap.put("auth_trade_no", auth_trade_no);
		// The authenticator is a fixed constant rather than a parameter, so every card saved here
		// carries the same value.
		dataMap.put("authenticator", "lianlianpay");
		dataMap.put("idno",idno);
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {

					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						// Any exception while parsing, including malformed JSON, is swallowed and
						// turned into null without logging.
						try {
							return JsonUtil.fromJson(
									jsonString, ResponseModel.class);

						} catch (Exception e) {
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						// A null from parsing, or a response that fails the validity check,
						// goes to onFailure.
						if (InterfaceServer.isResponseValid(rspObject)) {
							ResponseModel response = (ResponseModel) rspObject;
							// Only code 1 counts as success; for example, code 0 or 2 both take
							// the onFailure path with the server-provided message.
							if (response.getResponse_code() == 1) {
								dataCallBack.onSuccess(response);
							} else {
								dataCallBack.onFailure(response.getShow_err());
							}
						} else {
							// This fixed message covers a reply that cannot be used at all, as
							// opposed to a readable reply carrying an error code.
							dataCallBack.onFailure("服务器忙，请稍后再试...");
						}

					}

					// The start and finish hooks do nothing, so any progress display must be
					// driven by the caller through the callback.
					@Override
					public void onStartInMainThread(Object rspObject) {

					}

					@Override
					public void onFinishInMainThread(Object rspObject) {

					}
				});
		

	}

	/**
	 * Follows the same flow as addBankCard, with act j_uc_reset_bankcard and one extra field.
	 */
	@Override
	public void changeBankCard(Context context, String bankcard,
			String bank_id,String pid, String province, String city,
			String bankzone, String mobile, String real_name,
			String auth_trade_no, String old_user_bank_id,String idno,final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_uc_reset_bankcard");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("bankcard", bankcard);
		dataMap.put("bank_id", bank_id);
		dataMap.put("pid", pid);
		dataMap.put("province", province);
		dataMap.put("city", city);
		dataMap.put("bankzone", bankzone);
		dataMap.put("mobile", mobile);
		dataMap.put("real_name", real_name);
		dataMap.put("auth_trade_no", auth_trade_no);
		dataMap.put("authenticator", "lianlianpay");
		// old_user_bank_id is the only field that addBankCard does not send.
		dataMap.put("old_user_bank_id", old_user_bank_id);
		dataMap.put("idno",idno);
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						try {
							return JsonUtil.fromJson(
									jsonString, ResponseModel.class);

						} catch (Exception e) {
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						if (InterfaceServer.isResponseValid(rspObject)) {
							ResponseModel response = (ResponseModel) rspObject;
							if (response.getResponse_code() == 1) {
								dataCallBack.onSuccess(response);
							} else {
								dataCallBack.onFailure(response.getShow_err());
							}
						} else {
							dataCallBack.onFailure("服务器忙，请稍后再试...");
						}

					}

					@Override
					public void onStartInMainThread(Object rspObject) {

					}

					@Override
					public void onFinishInMainThread(Object rspObject) {

					}
				});

	}

}
