/*
 * Saves the user's real name, ID number and address regions with the j_save_user_idno action.
 * Stored login values and the caller's strings form one request map, which InterfaceServer sends.
 * The reply is parsed into a ResponseModel on the request thread. The main-thread handler casts
 * its object to that type and then calls onSuccess or onFailure on the DataCallBack.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SaveRealNameInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存真实姓名的实现类
 */
public class SaveRealNameImpl implements SaveRealNameInfo {
	@Override
	public void saveRealNameInfo(Context context, String name, String idnumber, String china, String id_address, String loan_address, String home_address, final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_save_user_idno");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("real_name", name);
		dataMap.put("idno", idnumber);
		// The three region arguments go to region_lv2, region_lv3 and region_lv4 in that order,
		// and home_address goes under address.
		dataMap.put("region_lv2", china);
		dataMap.put("region_lv3", id_address);
		dataMap.put("region_lv4", loan_address);
		dataMap.put("address", home_address);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {

			@Override
			public void onStartInMainThread(Object object) {

			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if (InterfaceServer.isResponseValid(object)) {
					ResponseModel result = (ResponseModel) object;
					// A response_code of 1 hands the model to onSuccess; any other code, for
					// example 0, passes show_err to onFailure.
					if (result.getResponse_code() == 1) {
						dataCallBack.onSuccess(result);
					} else {
						dataCallBack.onFailure(result.getShow_err());
					}
				} else {
					// Used when isResponseValid rejects the object; a fixed busy message is
					// reported.
					dataCallBack.onFailure("服务器忙，请稍后再试...");
				}
			}

			@Override
			public void onFinishInMainThread(Object object) {

			}

			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				ResponseModel responseModel = null;
				try {
					// If parsing throws, the exception is dropped and null is returned.
					responseModel = JsonUtil.fromJson(responseContent, ResponseModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});

	}

}
