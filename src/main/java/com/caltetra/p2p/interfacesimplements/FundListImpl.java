/*
 * Fetches one page of the user's fund log by sending "j_uc_money_log" with a page number and a
 * fixed log_type. Email and token come from XSApplication.getUserInfo(). The body is parsed into
 * FundListModel; parse errors print a stack trace and leave the model null. On the main-thread
 * side a valid model with code 1 goes to onSuccess, and other codes go to onFailure with show_err.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.FundListInter;
import com.caltetra.p2p.model.FundListModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.jaltelor.util.common.jsonxml.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FundListImpl  implements FundListInter{

	@Override
	public void getFundList(Context context,int page, final DataCallBack dataCallBack) {
		Map<String,Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_uc_money_log");
		dataMap.put("email", XSApplication.getUserInfo().getTelNo());
		dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
		// page is stored as an Integer in the Object-valued map; its numbering base is set by the
		// server.
		dataMap.put("page", page);
		// log_type is always the string "100" in this request.
		dataMap.put("log_type", "100");
		final RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object model) {
				// The cast comes before the validity check; casting a null reference does not
				// throw, so a failed parse gets past this line.
				FundListModel fundlistmodel = (FundListModel) model;
				if (InterfaceServer.isResponseValid(model)) {
					// Code 1 delivers the model to onSuccess, and any other code delivers show_err
					// to onFailure.
					if (fundlistmodel.getResponse_code() == 1) {
						dataCallBack.onSuccess(fundlistmodel);
					} else {
						dataCallBack.onFailure(fundlistmodel.getShow_err());
					}
				}
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				Object data = null;
				try {
					// Logs receipt only; the body itself is not written to the log.
					Log.d("TAG", "fund list response received");
					data = JsonUtil.fromJson(content, FundListModel.class);
				} catch (Exception e) {
					// The stack trace is printed, and data stays null.
					e.printStackTrace();
				}
				return data;
			}
			
			// Start and finish hooks are empty.
			@Override
			public void onStartInMainThread(Object param) {
				
			}
			
			@Override
			public void onFinishInMainThread(Object param) {
				
			}
		});
	}

}
