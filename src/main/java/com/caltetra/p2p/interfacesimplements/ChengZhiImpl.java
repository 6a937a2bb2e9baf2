/*
 * Sends a "j_depository_recharge" request carrying the given money amount and reports the outcome
 * through a DataCallBack. The email and token values are read from XSApplication.getUserInfo()
 * when the call is made. The listener parses the raw body into ChengZhiModel.
 * onSuccessInMainThread then passes response_code 1 to onSuccess, any other code to onFailure with
 * the model's show_err text, and a rejected model to onFailure with a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetChengZhiInfoInter;
import com.caltetra.p2p.model.ChengZhiModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ChengZhiImpl implements GetChengZhiInfoInter {

	@Override
	public void getChengZhiInfo(Context context, String act, String email,
			String token, String money, final DataCallBack dataCallBack) {
		// Request parameters are collected in an Object-valued map and wrapped in a RequestModel,
		// which InterfaceServer sends.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_depository_recharge");
		// The phone number from the user info is sent under the "email" key.
		dataMap.put("email", XSApplication.getUserInfo().getTelNo());
		dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
		dataMap.put("money", money);
		final RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {

					@Override
					public void onSuccessInMainThread(int statusCode,
							String content, Object model) {
						// When the model is not valid, onFailure is called.
						if (InterfaceServer.isResponseValid(model)) {
							Log.e("TAG", "----------successinmain-");
							// The cast holds because onSuccessInRequestThread parses the body into
							// ChengZhiModel.
							ChengZhiModel tengzhimodel = (ChengZhiModel) model;
							// Only code 1 counts as success; a reply with code 0, for example,
							// reaches onFailure carrying the server's show_err text.
							if (tengzhimodel.getResponse_code() == 1) {
								dataCallBack.onSuccess(tengzhimodel);
							} else {
								dataCallBack.onFailure(tengzhimodel
										.getShow_err());
							}
						} else {
							// Fallback message used when the model fails the validity check.
							dataCallBack.onFailure("服务器忙，请稍后再试...");
						}
					}

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							String content) {
						Object data = null;
						try {
							Log.e("TAG", "----------successinreq-");
							// Any parse exception is swallowed, so data stays null and the
							// fallback path in onSuccessInMainThread is taken.
							data = JsonUtil.fromJson(content,
									ChengZhiModel.class);
						} catch (Exception e) {
						}
						return data;
					}

					@Override
					public void onStartInMainThread(Object param) {
						// The start and finish hooks only write log lines; they change no state.
						Log.e("TAG", "----------start-");
					}

					@Override
					public void onFinishInMainThread(Object param) {
						Log.e("TAG", "----------finish-");
					}
				});
	}

}
