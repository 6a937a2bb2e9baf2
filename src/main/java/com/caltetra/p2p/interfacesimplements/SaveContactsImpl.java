/*
 * Saves the user's contact details with the j_save_user_contacts action and reports the outcome
 * through a DataCallBack. The stored login values and the caller's fields go into one map, which
 * InterfaceServer sends. The reply is parsed into a plain ResponseModel on the request thread. The
 * main-thread handler casts its object to that type and chooses success or failure from the
 * response code. The start and finish hooks are empty.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SaveContactsInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存联系人信息
 */
public class SaveContactsImpl implements SaveContactsInfo {
	@Override
	public void saveContactsInfo(Context context, String qq, String weixin, int marriage, int has_children, String contacts, final DataCallBack dataCallBack) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_save_user_contacts");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("qq", qq);
		dataMap.put("weixin", weixin);
		dataMap.put("marriage", marriage);
		// The has_children argument travels under the key haschild. marriage and has_children are
		// sent as integers, unlike the string fields.
		dataMap.put("haschild", has_children);
		dataMap.put("contacts", contacts);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public void onStartInMainThread(Object object) {

			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if (InterfaceServer.isResponseValid(object)) {
					ResponseModel result = (ResponseModel) object;
					// A response_code of 1 hands the whole ResponseModel to onSuccess; any other
					// value sends show_err to onFailure.
					if (result.getResponse_code() == 1) {
						dataCallBack.onSuccess(result);
					} else {
						dataCallBack.onFailure(result.getShow_err());
					}
				} else {
					// Used when isResponseValid rejects the object; the caller gets a fixed busy
					// message.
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
					// Any parse exception is swallowed, leaving null as the result.
					responseModel = JsonUtil.fromJson(responseContent, ResponseModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});

	}
}
