/*
 * Saves the loan details with the j_deal_save action and reports through a DataCallBack. Stored
 * login values plus the loan type id and view_info text form the request map, which
 * InterfaceServer sends. The reply is parsed into a SaveDetailInfoModel on the request thread. The
 * main-thread handler casts its object to that type and then calls onSuccess or onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SaveDetailInfoInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.SaveDetailInfoModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存借款详情
 */
public class SaveDetailInfoImpl implements SaveDetailInfoInter {
	@Override
	public void savedetailInfo(Context context, int deal_loan_type_id, String view_info, final DataCallBack datacallback) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act","j_deal_save");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		// deal_loan_type_id is sent as an integer; view_info is passed through unchanged.
		dataMap.put("deal_loan_type_id",deal_loan_type_id);
		dataMap.put("view_info",view_info);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public void onStartInMainThread(Object object) {
				
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if(InterfaceServer.isResponseValid(object)){
					SaveDetailInfoModel result =  (SaveDetailInfoModel) object;
					// Only response_code 1 is success and delivers the model; any other code gives
					// onFailure the show_err text.
					if(result.getResponse_code()==1){
						datacallback.onSuccess(result);
					}
					else{
						datacallback.onFailure(result.getShow_err());
					}
			} else {
				// Reached when isResponseValid rejects the object; a fixed busy message goes to
				// the caller.
				datacallback.onFailure("服务器忙，请稍后再试...");
			}}

			@Override
			public void onFinishInMainThread(Object object) {
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				SaveDetailInfoModel responseModel = null;
				try {
					// If parsing throws, the exception is dropped and null is returned.
					responseModel = JsonUtil.fromJson (responseContent,SaveDetailInfoModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});
	
	}

}
