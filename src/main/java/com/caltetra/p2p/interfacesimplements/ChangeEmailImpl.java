/*
 * Sends an email change request (act j_uc_save_email) carrying the old address, the new address
 * and a code, authenticated by the stored user name and token, and reports the parsed
 * ResponseModel through a DataCallBack. Code 1 goes to onSuccess, other codes go to onFailure with
 * show_err, and a failed validity check goes to onFailure with a fixed busy-server message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.ChangeEmailInter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeEmailImpl implements ChangeEmailInter {

	@Override
	public void changeEmailInfo(Context context, String old_email,
			String new_email, String code, final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_uc_save_email");
		// The current login name is sent under email, separately from the old_email and new_email
		// fields the caller supplies.
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("old_email", old_email);
		dataMap.put("new_email", new_email);
		dataMap.put("code", code);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public Object onSuccessInRequestThread(int resultStatus, String jsonString) {
				try {
					// Any parse exception is swallowed and becomes null.
					return JsonUtil.fromJson(jsonString, ResponseModel.class);
				} catch (Exception e) {
					return null;
				}
			}
			
			@Override
			public void onSuccessInMainThread(int resultStatus, String jsonString, Object rspObject) {
				// An invalid response goes to onFailure.
				if (InterfaceServer.isResponseValid(rspObject)) {
					ResponseModel response = (ResponseModel) rspObject;
					// Only code 1 means success.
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
