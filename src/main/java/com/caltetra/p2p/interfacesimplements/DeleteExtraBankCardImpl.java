/*
 * Sends a "j_uc_del_bankcard" request for the card ids in bids and reports the result through a
 * DataCallBack. Unlike the XSApplication-based requests, the credentials are read from
 * PreferenceUtils under "user_name" and "token", with "" used when nothing is stored. The listener
 * parses the body into ResponseModel and maps response_code 1 to onSuccess. Other codes and a
 * rejected model go to onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.DeleteExtraBankCardInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class DeleteExtraBankCardImpl implements DeleteExtraBankCardInter {

	@Override
	public void dealteBankCard(Context context,String bids,final DataCallBack dataCallBack) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act", "j_uc_del_bankcard");
		// The stored user name is sent as "email"; with no stored value an empty string is sent.
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		// bids is passed through unchanged, so its format is whatever the caller built.
		dataMap.put("bids", bids);
		final RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {

			@Override
			public Object onSuccessInRequestThread(int rCode, String result) {
				Object responseModel = null;
				try {
					// A parse failure returns null, which onSuccessInMainThread sends to onFailure.
					responseModel = JsonUtil.fromJson(result, ResponseModel.class);
				} catch (Exception e) {
				}
				return responseModel;
			}
			
			// The start and finish hooks are empty, so no loading state is managed here.
			@Override
			public void onStartInMainThread(Object result) {
				
			}
			
			@Override
			public void onFinishInMainThread(Object result) {
				
			}
			
			@Override
			public void onSuccessInMainThread(int rCode, String result,
					Object models) {
				if(InterfaceServer.isResponseValid(models)){
					ResponseModel responseModel = (ResponseModel)models;
					// Code 1 alone means success; any other code sends show_err to onFailure.
					if(responseModel.getResponse_code() == 1){
						dataCallBack.onSuccess(responseModel);
					}else{
						dataCallBack.onFailure(responseModel.getShow_err());
					}
				}else{
					// Fixed fallback text for a model that fails isResponseValid.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
			}
		});
	}

}
