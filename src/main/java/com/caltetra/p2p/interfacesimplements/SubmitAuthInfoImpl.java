/*
 * Submits a final credit step with the j_save_user_finally_credit action and reports the outcome
 * through a DataCallBack. Stored user_name and token, plus the caller's passed flag, blackBox
 * string and is_first flag, form the request map that InterfaceServer sends. The reply is parsed
 * into a ResponseModel on the request thread. The main-thread handler casts its object to that
 * type and then calls onSuccess or onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SubmitAuthInfoInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class SubmitAuthInfoImpl implements SubmitAuthInfoInter{
	
	@Override
	public void submitAuthInfo(Context context, int passed, String blackBox, int is_first,
			final DataCallBack callBack) {

		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act","j_save_user_finally_credit");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		// passed and is_first are sent as integers, unchanged; blackBox goes as the caller gave
		// it.
		dataMap.put("passed",passed);
		dataMap.put("blackBox",blackBox);
		dataMap.put("is_first",is_first);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public void onStartInMainThread(Object object) {
				
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if(InterfaceServer.isResponseValid(object)){
					ResponseModel result =  (ResponseModel) object;
					// Only response_code 1 hands the model to onSuccess; any other code, for
					// example 0, passes show_err to onFailure.
					if(result.getResponse_code()==1){
						callBack.onSuccess(result);
					}
					else{
						callBack.onFailure(result.getShow_err());
					}
			} else {
				// Reached when isResponseValid rejects the object; the caller gets a fixed busy
				// message.
				callBack.onFailure("服务器忙，请稍后再试...");
			}}

			@Override
			public void onFinishInMainThread(Object object) {
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				ResponseModel responseModel = null;
				try {
					// Any parse exception is swallowed, so null is returned.
					responseModel = JsonUtil.fromJson (responseContent,ResponseModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});
	}

}
