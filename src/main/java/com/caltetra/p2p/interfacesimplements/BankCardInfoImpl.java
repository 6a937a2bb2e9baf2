/*
 * Requests bank card data (act j_uc_user_banklist) using only the stored user name and token, and
 * delivers the reply as a BankCardModel through a DataCallBack. Parse failures become null without
 * logging. The main-thread handler sends code 1 to onSuccess, other codes to onFailure with
 * show_err, and objects that fail the validity check to onFailure with a fixed busy-server
 * message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.BankCardInfo;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.BankCardModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class BankCardInfoImpl implements BankCardInfo {

	@Override
	public void getBankcardInfo(Context context, final DataCallBack dataCallBack) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_uc_user_banklist");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		// Missing preferences yield empty strings, so the request is still sent, with empty
		// credentials.
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel ,
				new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						try {
							return JsonUtil.fromJson(
									jsonString, BankCardModel.class);

						} catch (Exception e) {
							// A parse exception is dropped silently and replaced by null.
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						if (InterfaceServer.isResponseValid(rspObject)) {
							BankCardModel response = (BankCardModel) rspObject;
							// On code 1 the whole model is handed over, not any single field of
							// it.
							if (response.getResponse_code() == 1) {
								dataCallBack.onSuccess(response);
							} else {
								dataCallBack.onFailure(response.getShow_err());
							}
						} else {
							dataCallBack.onFailure("服务器忙，请稍后再试...");
						}

					}

					// The start and finish hooks are empty.
					@Override
					public void onStartInMainThread(Object rspObject) {

					}

					@Override
					public void onFinishInMainThread(Object rspObject) {

					}
				});
	}

}
