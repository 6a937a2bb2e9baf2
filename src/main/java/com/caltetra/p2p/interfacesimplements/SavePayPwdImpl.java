/*
 * Sets the user's pay password with the j_uc_save_pay_pwd action and reports the outcome through a
 * DataCallBack. Only user_name and token are read from preferences for this request; no pwd is
 * sent. The reply is parsed into a SavePayPwdModel on the request thread. The main-thread handler
 * casts its object to that type and then chooses onSuccess or onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SavePayPwdInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.SavePayPwdModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存支付密码的实现类
 */
public class SavePayPwdImpl implements SavePayPwdInter {
	@Override
	public void savePayPwdInfo(Context context, String captcha, String code, String ns_pass, String ns_pass_two, final DataCallBack datacallback) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act", "j_uc_save_pay_pwd");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		// The captcha argument is sent under mobile and code under mobile_code. Both new passwords
		// go as given, and no check that they match is made here.
		dataMap.put("mobile",captcha);
		dataMap.put("mobile_code",code);
		dataMap.put("n_paypassword",ns_pass);
		dataMap.put("n_paypassword_confirm",ns_pass_two);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {

			@Override
			public void onStartInMainThread(Object object) {
				
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if(InterfaceServer.isResponseValid(object)){
					SavePayPwdModel result =  (SavePayPwdModel) object;
					// Only response_code 1 delivers the model to onSuccess; any other code passes
					// show_err to onFailure.
					if(result.getResponse_code()==1){
						datacallback.onSuccess(result);
					}
					else{
						datacallback.onFailure(result.getShow_err());
					}
			} else {
				// Reached when isResponseValid rejects the object; the caller gets a fixed busy
				// message.
				datacallback.onFailure("服务器忙，请稍后再试...");
			}}

			@Override
			public void onFinishInMainThread(Object object) {
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				SavePayPwdModel responseModel = null;
				try {
					// Any parse exception is dropped and null is returned.
					responseModel = JsonUtil.fromJson (responseContent,SavePayPwdModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});
	
	}

}
