/*
 * Sends a j_deal_save request for one loan type id, authenticated by the stored user name and
 * token, and delivers the parsed BorrowMoneySuccessModel through a DataCallBack. Parse failures
 * become null. On the main-thread side, code 1 calls onSuccess with the model, any other code
 * calls onFailure with show_err, and a failed validity check calls onFailure with a fixed
 * busy-server message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.BorrowMoneySuccessInfo;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.BorrowMoneySuccessModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class BorrowMoneySuccessImpl implements BorrowMoneySuccessInfo {

	@Override
	public void getBorrowMoneySuccessInfo(Context context,
			int deal_loan_type_id, final DataCallBack dataCallBack) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		dataMap.put("act", "j_deal_save");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token",PreferenceUtils.getString(context, "token",""));
		// The loan type id is autoboxed and stored as an Integer.
		dataMap.put("deal_loan_type_id", deal_loan_type_id);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						try {
							return JsonUtil.fromJson(
									jsonString, BorrowMoneySuccessModel.class);

						} catch (Exception e) {
							// Parse errors are dropped without a log entry and yield null.
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						// Null or invalid results go to onFailure.
						if (InterfaceServer.isResponseValid(rspObject)) {
							BorrowMoneySuccessModel response = (BorrowMoneySuccessModel) rspObject;
							// Code 1 alone is success; for example, a code of 0 reports the
							// server's show_err text.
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
