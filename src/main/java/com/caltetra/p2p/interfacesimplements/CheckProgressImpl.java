/*
 * Requests the progress of one deal (act j_deal_progress) by deal_id, authenticated by the stored
 * user name and token, and delivers the parsed CheckProgressModel through a DataCallBack. The
 * parameter map is handed to PrintParamsUtil before sending. Code 1 goes to onSuccess, any other
 * code goes to onFailure with show_err, and a failed validity check goes to onFailure with a fixed
 * busy-server message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.CheckProgressInter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.CheckProgressModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.PrintParamsUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckProgressImpl implements CheckProgressInter {
	
	@Override
	public void checkProgress(Context context, int deal_id,
			final DataCallBack dataCallBack) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_deal_progress");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		// deal_id is autoboxed and stored as an Integer.
		dataMap.put("deal_id", deal_id);
		
		// Passes the full parameter map, token included, to PrintParamsUtil.print before the
		// request is built.
		PrintParamsUtil.print(dataMap);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public Object onSuccessInRequestThread(int resultStatus, String jsonString) {
				try {
					// Parse exceptions are swallowed and become null.
					return JsonUtil.fromJson(jsonString, CheckProgressModel.class);
				} catch (Exception e) {
					return null;
				}
			}
			
			@Override
			public void onSuccessInMainThread(int resultStatus, String jsonString, Object rspObject) {
				// Results that fail validation go to onFailure.
				if (InterfaceServer.isResponseValid(rspObject)) {
					CheckProgressModel response = (CheckProgressModel) rspObject;
					// Only code 1 is success.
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
