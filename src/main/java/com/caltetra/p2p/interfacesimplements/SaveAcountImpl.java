/*
 * Asks the server for the current user's depository account record and reports the outcome through
 * a DataCallBack. The request map takes its phone number and token from XSApplication's user info
 * and is sent through InterfaceServer. The anonymous ResponseListener parses the reply body into a
 * DepositoryAccountInfoResultModel on the request thread. The main-thread handler casts its object
 * argument to that same type and then calls either onSuccess or onFailure. Each listener stage
 * except failure also writes a tagged line to the error log.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.DepositoryAccountInfoResultModel;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SaveAcountInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询存管账户信息
 */
public class SaveAcountImpl implements SaveAcountInter {
	@Override
	public void getSaveAcountInfo(Context context, String mobile, String idno, final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_depository_query_account");
        // The phone number from the stored user info goes under the email key, and the user's
        // other-token goes under token.
        dataMap.put("email", XSApplication.getUserInfo().getTelNo());
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public void onStartInMainThread(Object object) {
				Log.e("TAG","----------start-");
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if (InterfaceServer.isResponseValid(object)) {
					Log.e("TAG","----------successinmain-");
					DepositoryAccountInfoResultModel accountInfoResultModel = (DepositoryAccountInfoResultModel) object;
					// Only a response_code of exactly 1 counts as success; any other code, such as
					// 0, hands the server's show_err text to onFailure.
					if (accountInfoResultModel.getResponse_code() == 1) {
						dataCallBack.onSuccess(accountInfoResultModel);
					} else {
						dataCallBack.onFailure(accountInfoResultModel.getShow_err());
					}
				} else {
					// Reached when isResponseValid rejects the object, and the caller then gets a
					// fixed busy message instead of a server text.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
			}

			@Override
			public void onFinishInMainThread(Object object) {
				Log.e("TAG","----------finish-");
			}

			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				DepositoryAccountInfoResultModel responseModel = null;
				try {
					Log.e("TAG","----------successinreq-");
					// If parsing throws, the exception is dropped and null is returned.
					responseModel = JsonUtil.fromJson(responseContent, DepositoryAccountInfoResultModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});

	}
}
