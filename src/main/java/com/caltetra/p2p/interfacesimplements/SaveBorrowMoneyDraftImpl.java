/*
 * Saves a borrowing draft on the server with the j_deal_temp_save action and reports the result
 * through a DataCallBack. Stored login values from PreferenceUtils and the caller's loan fields
 * fill one request map, which InterfaceServer sends. The listener parses the reply into a
 * SaveBorrowMoneyDraftModel on the request thread. The main-thread handler casts its object to
 * that type and then picks onSuccess or onFailure. The start and finish hooks do nothing.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SaveBorrowMoneyDraft;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.SaveBorrowMoneyDraftModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储借款操作
 */
public class SaveBorrowMoneyDraftImpl implements SaveBorrowMoneyDraft{
	/**
	 * The callback parameter has the same name as its type, DataCallBack. In the listener's calls
	 * such as DataCallBack.onSuccess, Java resolves that name to the parameter, not the type.
	 */
	@Override
	public void saveBorrowMoneyDraft(Context context ,String deal_id,String use_type,String borrow_amount, String rate,
									 String repay_time, int age, int borrower, final DataCallBack DataCallBack) {
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("act","j_deal_temp_save");
		// The stored user_name, pwd and token are read again on every call, so values saved there
		// take effect for the next draft.
		dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
		dataMap.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
		dataMap.put("deal_id",deal_id);
		dataMap.put("use_type",use_type);
		dataMap.put("borrow_amount",borrow_amount);
		dataMap.put("rate",rate);
		dataMap.put("repay_time",repay_time);
		// The same fixed sor_code is sent with every draft; age and borrower go as integers, while
		// the other loan fields stay strings as the caller gave them.
		dataMap.put("sor_code",311000000);
		dataMap.put("age",age);
		dataMap.put("borrower",borrower);

		RequestModel requestModel = new RequestModel(dataMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public void onStartInMainThread(Object object) {
				
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String responseContent, Object object) {
				if(InterfaceServer.isResponseValid(object)){
					SaveBorrowMoneyDraftModel result =  (SaveBorrowMoneyDraftModel) object;
					// Only response_code 1 passes the whole model to onSuccess; any other code,
					// for example 0, passes show_err to onFailure.
					if(result.getResponse_code()==1){
						DataCallBack.onSuccess(result);
					}
					else{
						DataCallBack.onFailure(result.getShow_err());
					}
			} else {
				DataCallBack.onFailure("服务器忙，请稍后再试...");
			}}

			@Override
			public void onFinishInMainThread(Object object) {
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode,String responseContent) {
				SaveBorrowMoneyDraftModel responseModel = null;
				try {
					// A parse exception is dropped here and null is returned.
					responseModel = JsonUtil.fromJson (responseContent,SaveBorrowMoneyDraftModel.class);
				} catch (Exception ex) {
				}
				return responseModel;
			}
		});
	
	}

}
