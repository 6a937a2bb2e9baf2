/*
 * Requests the user's bank list with act "j_uc_user_banklist", using the email and token stored in
 * PreferenceUtils, and reports through a DataCallBack. The body is parsed into BankCardModel.
 * onSuccessInMainThread sends code 1 to onSuccess, other codes to onFailure with show_err, and a
 * model that fails isResponseValid to onFailure with a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetAuthorizationInfo;
import com.caltetra.p2p.model.BankCardModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetAuthorizationImpl implements GetAuthorizationInfo {

	@Override
	public void getAuthorizationInfo(Context context,final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_uc_user_banklist");
		// Credentials come from preferences; missing values are sent as empty strings.
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		final RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {

			@Override
			public Object onSuccessInRequestThread(int statusCode,
					String content) {
				Object data = null;
				try {
					// Exceptions are dropped, so malformed JSON results in null and onFailure.
					data = JsonUtil.fromJson(content, BankCardModel.class);
				} catch (Exception e) {
				}
				return data;
			}

			// Both lifecycle hooks are empty.
			@Override
			public void onStartInMainThread(Object param) {
				
			}

			@Override
			public void onFinishInMainThread(Object param) {
				
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object model) {
				
				// The cast comes before the validity check; a null model casts without error and
				// is then caught by the check below.
				BankCardModel bankModel = (BankCardModel) model;
				// If the model is invalid, onFailure is called.
				if (InterfaceServer.isResponseValid(model)) {
					// Code 1 is the only success value; any other code passes the server's
					// show_err text to onFailure.
					if (bankModel.getResponse_code() == 1) {
						dataCallBack.onSuccess(bankModel);
					} else {
						dataCallBack.onFailure(bankModel.getShow_err());
					}
				} else {
					// Fixed fallback text for an invalid model.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
				
			}
		});
	}

}
