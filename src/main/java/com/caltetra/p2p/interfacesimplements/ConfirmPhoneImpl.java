/*
 * Sends a "j_depository_change_mobile" request with the account password, the new mobile number
 * and its verification code, then reports the result through a DataCallBack. Email and token come
 * from XSApplication.getUserInfo(). The listener parses the body into ConfirmModel.
 * onSuccessInMainThread sends response_code 1 to onSuccess, any other code to onFailure with
 * show_err, and a rejected model to onFailure with a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.ConfirmPhoneInter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPhoneImpl implements ConfirmPhoneInter {

	@Override
	public void getConfirmPhoneInfo(Context context,String password,String newPhone,String newcode,final DataCallBack dataCallBack) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act","j_depository_change_mobile");
		// The stored phone number goes out under the "email" key, alongside the user's token.
		dataMap.put("email", XSApplication.getUserInfo().getTelNo());
		dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
		dataMap.put("password", password);
		// newPhone and newcode are sent under "mobile" and "mobile_code", as the caller passed
		// them.
		dataMap.put("mobile", newPhone);
		dataMap.put("mobile_code", newcode);
		final RequestModel requestModel =new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content, Object model) {
				// An invalid model goes to onFailure.
				if(InterfaceServer.isResponseValid(model)){
					Log.e("TAG", "----------successinmain-");
					// The cast matches the ConfirmModel type that onSuccessInRequestThread
					// produces.
					ConfirmModel confirmModel = (ConfirmModel) model;
					// Any response_code other than 1 is a failure, and the server's show_err text
					// is passed on.
					if(confirmModel.getResponse_code()==1){
						dataCallBack.onSuccess(confirmModel);
					}else {
						dataCallBack.onFailure(confirmModel.getShow_err());
					}
				}else {
					// Fixed fallback text for a model that fails isResponseValid.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				Object data = null;
				try {
					Log.e("TAG", "----------successinreq-");
					// A parse exception leaves data null, and that null reaches the validity check
					// on the main-thread side.
					data = JsonUtil.fromJson(content, ConfirmModel.class);
				} catch (Exception e) {
				}
				return data;
			}
			
			@Override
			public void onStartInMainThread(Object param) {
				// Both lifecycle hooks only log.
				Log.e("TAG", "----------start-");
			}
			
			@Override
			public void onFinishInMainThread(Object param) {
				Log.e("TAG", "----------finish-");
			}
		});
	}

}
