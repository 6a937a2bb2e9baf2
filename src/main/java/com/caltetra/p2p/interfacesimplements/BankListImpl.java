/*
 * Loads one page of the bank list (act j_uc_get_banklist) and delivers it as a BankListModel
 * through a DataCallBack. Unlike the preference-based requests, the user identity comes from
 * XSApplication.getHomeInfo(): its phone number goes under the email key and its other token under
 * token. The listener parses the reply, logs the resulting object, then routes code 1 to onSuccess
 * and everything else to onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.BankListInfo;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.BankListModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BankListImpl implements BankListInfo {

	@Override
	public void getBankListInfo(Context context, int page, int page_size,
			final DataCallBack dataCallBack) {
	
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_uc_get_banklist");
		// getHomeInfo() is dereferenced directly, so it must be non-null when this method is
		// called.
		dataMap.put("email", XSApplication.getHomeInfo().getTelNo());
		dataMap.put("token", XSApplication.getHomeInfo().getOtherToken());
		// page and page_size are passed through unchanged with no bounds check, so, for example,
		// page 0 or a negative size reaches the server as is.
		dataMap.put("page", page);
		dataMap.put("page_size", page_size);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel ,
				new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						try {
							return JsonUtil.fromJson(
									jsonString, BankListModel.class);

						} catch (Exception e) {
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						// Logs the parsed object, or null, at error level before validation runs.
						Log.e("TAG","-----result-----"+rspObject);
						// An invalid result goes to onFailure.
						if (InterfaceServer.isResponseValid(rspObject)) {
							BankListModel response = (BankListModel) rspObject;
							if (response.getResponse_code() == 1) {
								dataCallBack.onSuccess(response);
							} else {
								// A non-1 code forwards the server's show_err text unchanged.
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
