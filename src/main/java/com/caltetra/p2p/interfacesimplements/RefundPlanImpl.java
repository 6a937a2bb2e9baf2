/*
 * Fetches the repayment-plan status for the current user through the j_uc_repay_plan_status action
 * and hands the result to a DataCallBack. refundPlanInfo sends only the act name, the stored phone
 * number and the token. The anonymous ResponseListener parses the reply into a RefundPlanModel,
 * and onSuccessInMainThread forwards that model either to onSuccess or to onFailure. Unlike the
 * similar request classes, this listener also reports a non-null object from onFinishInMainThread
 * to onFailure, so the caller can receive onFailure from that hook as well.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.RefundPlanInter;
import com.caltetra.p2p.model.RefundPlanModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.jaltelor.util.common.jsonxml.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 还款计划 接口实现类
 *
 */
public class RefundPlanImpl implements RefundPlanInter {

    @Override
    public void refundPlanInfo(Context context, final DataCallBack dataCallBack) {

        // The only parameters are the credentials, read from XSApplication's user info when the
        // call is made; the phone number is sent under the email key.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_uc_repay_plan_status");
        map.put("email", XSApplication.getUserInfo().getTelNo());
        map.put("token", XSApplication.getUserInfo().getOtherToken());
        RequestModel rm = new RequestModel(map);

        // dataCallBack must be final because the anonymous listener captures it.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // Here a parse failure prints its stack trace before null is returned; the
                    // other request classes drop the exception silently.
                    model = JsonUtil.fromJson(json, RefundPlanModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return model;

            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onFinishInMainThread(Object obj) {
                // A non-null object passed to the finish hook is converted with toString and given
                // to onFailure as the message; a null object produces no callback.
                if(obj!=null){
                    dataCallBack.onFailure(obj.toString());

                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String errorMsg, Object model) {
                // An invalid model goes to onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    RefundPlanModel model1 = (RefundPlanModel) model;
                    // Only code 1 is success; for any other code, for example 0, the model's
                    // show_err text goes to onFailure.
                    if (model1.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model1);
                    } else {
                        dataCallBack.onFailure(model1.getShow_err());
                    }
                } else {
                    // This fixed busy-server message replaces any server text when the check
                    // rejects the model.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }

            /**
             * 根据还款状态和还款日设置第一组还款计划各期的标记
             */
            private void setBoolean(RefundPlanModel model) {
                if (model != null && model.getList() != null && model.getList().size() > 0) {
                    List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList
                            = model.getList().get(0).getDeal_repay_list();
                    for (int i = 0; i < dealRepayList.size(); i++) {
                        if (dealRepayList.get(i).getStatus_code() == 3) {
                            if (Integer.parseInt(dealRepayList.get(i).getRepay_day())
                                    < System.currentTimeMillis()) {
                                dealRepayList.get(i).setCheck_red(true);
                                dealRepayList.get(i).setUncheck_red(false);
                            } else {
                                dealRepayList.get(i).setUncheck_blue(true);
                                dealRepayList.get(i).setCheck_blue(false);
                            }
                        } else if (dealRepayList.get(i).getStatus_code() == 0) {
                            dealRepayList.get(i).setUncheck_blue(true);
                            dealRepayList.get(i).setCheck_blue(false);
                        }
                    }
                    dataCallBack.onSuccess(model);
                }


            }
        });
    }
}
