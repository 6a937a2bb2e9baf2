/*
 * Sends a pay-password check (act j_uc_check_pay_pwd) with the stored user name and token, and
 * reports the parsed ResponseModel through a DataCallBack. Code 1 calls onSuccess, any other code
 * calls onFailure with show_err, and a failed validity check calls onFailure with a fixed
 * busy-server message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.CheckPayPwdInter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckPayPwdImpl implements CheckPayPwdInter {

	@Override
	public void checkPayPwdInfo(Context context, String n_paypassword,
			final DataCallBack dataCallBack) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_uc_check_pay_pwd");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		// The password goes into the map exactly as passed; no transformation is done in this
		// class.
		dataMap.put("n_paypassword", n_paypassword);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public Object onSuccessInRequestThread(int resultStatus, String jsonString) {
				try {
					// A parse exception is dropped and null is returned.
					return JsonUtil.fromJson(jsonString, ResponseModel.class);
				} catch (Exception e) {
					return null;
				}
			}
			
			@Override
			public void onSuccessInMainThread(int resultStatus, String jsonString, Object rspObject) {
				// An invalid result goes to onFailure.
				if (InterfaceServer.isResponseValid(rspObject)) {
					ResponseModel response = (ResponseModel) rspObject;
					// Only code 1 counts as a passed check; other codes report show_err.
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
