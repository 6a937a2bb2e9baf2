/*
 * Requests a voice verification code for resetting the login password. It sends
 * "j_send_reset_pwd_code_voice" with only the mobile number, so no email or token is attached. The
 * response body is parsed into ResponseModel. Code 1 goes to onSuccess, other codes go to
 * onFailure with show_err, and a rejected model goes to onFailure with a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetCodeInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ForgotLoginPwdVoiceCodeImpl implements GetCodeInfo {

	@Override
	public void getCode(Context mContext, String number,final DataCallBack dataCallBack) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act","j_send_reset_pwd_code_voice" );
		// The number argument is sent under the "mobile" key.
		dataMap.put("mobile", number);
		RequestModel model = new RequestModel(dataMap);
		InterfaceServer.getInstance(mContext).requestInterface(model, new ResponseListener() {

			@Override
			public Object onSuccessInRequestThread(int rCode, String result) {
				Object responseModel = null;
				try {
					// Exceptions are dropped, so malformed JSON results in null and onFailure.
					responseModel = JsonUtil.fromJson(result, ResponseModel.class);
				} catch (Exception e) {
				}
				return responseModel;
			}

			// Empty start and finish hooks: the caller handles any progress display.
			@Override
			public void onStartInMainThread(Object param) {

			}

			@Override
			public void onFinishInMainThread(Object param) {
				
			}

			@Override
			public void onSuccessInMainThread(int rCode, String result, Object models) {
				// When the model is invalid, onFailure is called.
				if(InterfaceServer.isResponseValid(models)){
					ResponseModel responseModel = (ResponseModel)models;
					// For example, a reply with response_code 1 reaches onSuccess; a reply with 2
					// sends its show_err to onFailure.
					if(responseModel.getResponse_code() == 1){
						dataCallBack.onSuccess(responseModel);
					}else{
						dataCallBack.onFailure(responseModel.getShow_err());
					}
				}else{
					// Fixed fallback text for an invalid model.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
			}
		});
	}

}
