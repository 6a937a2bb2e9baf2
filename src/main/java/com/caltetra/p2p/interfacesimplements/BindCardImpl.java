/*
 * Starts a depository bank binding (act j_depository_bind_bank) by sending success and failure
 * URLs together with identity taken from XSApplication.getUserInfo(), and returns the parsed
 * ConfirmModel through a DataCallBack. Code 1 goes to onSuccess, other codes go to onFailure with
 * show_err, and unusable replies go to onFailure with a fixed busy-server message. It uses the
 * same act as BindbankImpl but sends URLs instead of card details.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.BindCard;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BindCardImpl implements BindCard {

	@Override
	public void getBindCardInfo(Context context, String suc_url,
			String fail_url, final DataCallBack dataCallBack) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_depository_bind_bank");
		// Both the phone number and the token come from getUserInfo(), which must be non-null at
		// call time.
		dataMap.put("email", XSApplication.getUserInfo().getTelNo());
		dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
		// Both URLs are sent exactly as the caller supplies them.
		dataMap.put("suc_url", suc_url);
		dataMap.put("fail_url", fail_url);
		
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
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						// An invalid result goes to onFailure.
						if (InterfaceServer.isResponseValid(rspObject)) {
							ConfirmModel response = (ConfirmModel) rspObject;
							// Only code 1 is treated as success.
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
						// The start and finish hooks only write marker lines to the log at error
						// level.
						Log.e("TAG","----------start-");
					}

					@Override
					public void onFinishInMainThread(Object rspObject) {
						Log.e("TAG","----------finish-");
						
					}
				});

	}

}
