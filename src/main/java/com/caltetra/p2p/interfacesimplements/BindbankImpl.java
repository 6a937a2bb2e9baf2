/*
 * Sends a bank name, card number, mobile number and mobile code under act j_depository_bind_bank,
 * and reports the parsed ConfirmModel through a DataCallBack. Result handling: code 1 goes to
 * onSuccess, other codes go to onFailure with show_err, and a failed validity check goes to
 * onFailure with a fixed busy-server message. The identity is split across two application objects
 * held by XSApplication.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.BindBankinter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BindbankImpl implements BindBankinter {

	@Override
	public void getBindBankInfo(Context context, String bank_name,
			String bank_card_no, String mobile, String mobile_code,
			final DataCallBack dataCallBack) { 
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_depository_bind_bank");
		// The phone number is read from getUserInfo() while the token comes from getHomeInfo(), so
		// both objects must be set before this call.
		dataMap.put("email", XSApplication.getUserInfo().getTelNo());
		dataMap.put("token", XSApplication.getHomeInfo().getOtherToken());
		dataMap.put("bank_name", bank_name);
		dataMap.put("bank_card_no", bank_card_no);
		dataMap.put("mobile", mobile);
		dataMap.put("mobile_code", mobile_code);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						try {
							return JsonUtil.fromJson(
									jsonString, ConfirmModel.class);

						} catch (Exception e) {
							// A parse exception yields null with nothing logged.
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						// Logs the parsed object at error level before it is checked.
						Log.e("TAG","-----result-----"+rspObject);
						// A response that fails validation goes to onFailure.
						if (InterfaceServer.isResponseValid(rspObject)) {
							ConfirmModel response = (ConfirmModel) rspObject;
							// Code 1 is the only success value; any other code forwards show_err.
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
