/*
 * Fetches the configuration content for one loan type, identified by deal_loan_type_id, and hands
 * the parsed AuthInfoConfigModel to a DataCallBack. The request map carries the stored user name
 * and token plus the id. The listener parses the reply, then calls onSuccess on response code 1,
 * onFailure with show_err on any other code, and onFailure with a fixed busy-server message when
 * the object fails InterfaceServer's validity check.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.AuthInfoConfigInter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.AuthInfoConfigModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthInfoConfigImpl implements AuthInfoConfigInter {

	@Override
	public void getConfigInfo(Context context, int deal_loan_type_id,
			final DataCallBack callBack) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("act", "j_deal_loan_type_content");
		dataMap.put("email",PreferenceUtils.getString(context, "user_name",""));
		dataMap.put("token",PreferenceUtils.getString(context, "token",""));
		// The id is autoboxed and stored as an Integer in the map, not converted to a string here.
		dataMap.put("deal_loan_type_id",deal_loan_type_id);
		
		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int resultStatus,
							String jsonString) {
						// A parse failure is logged at info level with tag "AuthInfoConfigImpl",
						// then becomes null, which goes to onFailure.
						try {
							return JsonUtil.fromJson(
									jsonString, AuthInfoConfigModel.class);

						} catch (Exception e) {
							LogUtil.i("AuthInfoConfigImpl", e.toString());
							return null;
						}
					}

					@Override
					public void onSuccessInMainThread(int resultStatus,
							String jsonString, Object rspObject) {
						// An invalid or null result goes to onFailure.
						if (InterfaceServer.isResponseValid(rspObject)) {
							AuthInfoConfigModel response = (AuthInfoConfigModel) rspObject;
							// Only code 1 is success; any other code passes the server's own error
							// text to the caller.
							if (response.getResponse_code() == 1) {
								callBack.onSuccess(response);
							} else {
								callBack.onFailure(response.getShow_err());
							}
						} else {
							callBack.onFailure("服务器忙，请稍后再试...");
						}

					}

					// Nothing happens at request start or finish; the caller learns the outcome
					// only through the callback.
					@Override
					public void onStartInMainThread(Object rspObject) {

					}

					@Override
					public void onFinishInMainThread(Object rspObject) {

					}
				});
	}

}
