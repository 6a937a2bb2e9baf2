/*
 * Loads the user's bank card list by sending "j_uc_get_userbanklist" with the email and token from
 * XSApplication.getUserInfo(). The body is parsed into UserBankCardListModel on the request side.
 * The main-thread handler forwards a valid model with code 1 to onSuccess, other codes with
 * show_err to onFailure, and an invalid model with a fixed message. Like the other requests here,
 * it returns nothing; results only come back through the callback.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetBankCardInfoInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.UserBankCardListModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetBankCardInfoImpl implements GetBankCardInfoInter {

	@Override
	public void getBankCardInfo(Context context,final DataCallBack dataCallBack) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act", "j_uc_get_userbanklist");
		// The phone number from the user info is sent under "email", together with the stored
		// token.
		dataMap.put("email", XSApplication.getUserInfo().getTelNo());
		dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
		// Only act, email and token are sent, so the list is not paged here.
		final RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				Object data = null;
				try {
					// Exceptions are dropped, so malformed JSON results in null and onFailure.
					data = JsonUtil.fromJson(content, UserBankCardListModel.class);
				} catch (Exception e) {
				}
				return data;
			}
			
			// Start and finish hooks do nothing.
			@Override
			public void onStartInMainThread(Object param) {
				
			}
			
			@Override
			public void onFinishInMainThread(Object param) {
				
			}
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content, Object model) {
				// The cast comes before the validity check; a null model casts without error and
				// is then handled by the check.
				UserBankCardListModel userBankModel =(UserBankCardListModel) model;
				// An invalid model goes to onFailure, and response_code 1 alone means
				// success.
				if (InterfaceServer.isResponseValid(model)) {
					if (userBankModel.getResponse_code() == 1) {
						dataCallBack.onSuccess(userBankModel);
					} else {
						// The server's show_err text is passed on as the failure reason.
						dataCallBack.onFailure(userBankModel.getShow_err());
					}
				} else {
					// Fixed fallback text for a model that fails isResponseValid.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
			}
		});
	}

}
