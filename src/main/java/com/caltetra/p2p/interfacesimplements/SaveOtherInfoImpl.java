/*
 * Saves the user's work information and a set of document image URLs with the j_save_user_other
 * action. The stored login values and eight caller strings go into one request map, which
 * InterfaceServer sends. The reply is parsed into a ResponseModel on the request thread. The
 * main-thread handler casts its object to that type and then reports through the DataCallBack.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SaveOtherInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存其他信息的实现类
 */
public class SaveOtherInfoImpl implements SaveOtherInfo{
	@Override
	public void saveOtherInfo(Context context, String work_info, String bankcard_no, String idcardPo, String idcardNe, String payback_notice, String tuition, String studeng_num, String student_card, final DataCallBack savecallback) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act","j_save_user_other");
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("work_info",work_info);
		// Parameter names and keys differ here. bankcard_no fills idCard_url, and idcardPo and
		// idcardNe fill the front and back original URLs. payback_notice fills notice_url, tuition
		// fills tuition_url, studeng_num fills studentIdCard_url and student_card fills
		// campus_card_url.
		dataMap.put("idCard_url",bankcard_no);
		dataMap.put("idCardOriginalFront_url",idcardPo);
		dataMap.put("idCardOriginalBack_url",idcardNe);
		dataMap.put("notice_url",payback_notice);
		dataMap.put("tuition_url",tuition);
		dataMap.put("studentIdCard_url",studeng_num);
		dataMap.put("campus_card_url",student_card);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public void onStartInMainThread(Object object) {
				
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if(InterfaceServer.isResponseValid(object)){
					ResponseModel result =  (ResponseModel) object;
					// Only response_code 1 passes the model to onSuccess; any other code, such as
					// 0, passes show_err to onFailure.
					if(result.getResponse_code()==1){
						savecallback.onSuccess(result);
					}
					else{
						savecallback.onFailure(result.getShow_err());
					}
			} else {
				// Used when isResponseValid rejects the object; a fixed busy message goes to the
				// caller.
				savecallback.onFailure("服务器忙，请稍后再试...");
			}}

			@Override
			public void onFinishInMainThread(Object object) {
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				ResponseModel responseModel = null;
				try {
					// A parse exception is swallowed, so the result is null.
					responseModel = JsonUtil.fromJson (responseContent,ResponseModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});
	
	}

}
