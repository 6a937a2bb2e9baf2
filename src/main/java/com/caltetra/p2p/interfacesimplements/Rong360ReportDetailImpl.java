/*
 * Requests report details through the j_credit_rong360_tianjireport_detail action for a given
 * unique_id and report_type, and reports the reply through a DataCallBack. reportDetail reads the
 * user name and token from PreferenceUtils, puts them into a RequestModel together with the two
 * arguments, and sends it through the shared InterfaceServer. The anonymous ResponseListener
 * parses the body into a Rong360ReportDetailModel and chooses between onSuccess and onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.Rong360ReportDetailInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.Rong360ReportDetailModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 融360查看报告详情的实现类
 *
 */
public class Rong360ReportDetailImpl implements Rong360ReportDetailInter {



    @Override
    public void reportDetail(Context context,String unique_id,String report_type,final DataCallBack callBack) {

        // The user name stored under the user_name preference key is sent as the email parameter,
        // and the token comes from the token preference key.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_credit_rong360_tianjireport_detail");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("unique_id", unique_id);
        // unique_id and report_type are sent exactly as given; no check here limits report_type to
        // particular values.
        map.put("report_type", report_type);


        RequestModel rm = new RequestModel(map);

        // The anonymous listener captures callBack, which is why it is final; the start and finish
        // hooks are empty.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // If parsing throws, null is returned, which later means onFailure.
                    model = JsonUtil.fromJson(json, Rong360ReportDetailModel.class);
                } catch (Exception e) {

                }
                return model;

            }

            @Override
            public void onStartInMainThread(Object obj) {


            }

            @Override
            public void onFinishInMainThread(Object obj) {


            }

            @Override
            public void onSuccessInMainThread(int responseCode, String errorMsg, Object model) {
                // An invalid model goes to onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    Rong360ReportDetailModel model1 = (Rong360ReportDetailModel) model;
                    // response_code 1 means success; any other value, for example 2, sends the
                    // server's show_err text to onFailure.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);

                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed busy-server message used when the model is rejected.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });


    }
}
