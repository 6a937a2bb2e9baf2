/*
 * Shows a paged list of income records fetched from the server, with pull-down refresh and pull-up
 * load-more. onCreate builds the views, requests page 1, then wires the SpringView listener. Both
 * gestures go through getInvitation with the shared page counter i: refresh resets it to 1 and
 * load-more increments it. Each successful reply appends its parsed rows to the shared data list,
 * clearing the list first when page 1 was requested, then sets a fresh adapter on the ListView.
 * The data list must be created in initView before any request callback runs.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.liaoinstan.springview.container.MeituanFooter;
import com.liaoinstan.springview.container.MeituanHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.socialize.utils.Log;
import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.IncomelyAdapter;
import com.caltetra.p2p.domain.incomeBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeDetailActivity extends MeBaseActivity {
    private SpringView springView;
    /**
     * Frames for the MeituanHeader built in initData: the pull frames play while dragging, and the
     * refreshing frames play during an active refresh.
     */
    private int[] pullAnimSrcs = new int[]{R.drawable.mt_pull, R.drawable.mt_pull01, R.drawable.mt_pull02
            , R.drawable.mt_pull03, R.drawable.mt_pull04, R.drawable.mt_pull05};
    private int[] refreshAnimSrcs = {R.drawable.mt_refreshing01, R.drawable.mt_refreshing02, R.drawable.mt_refreshing03
            , R.drawable.mt_refreshing04, R.drawable.mt_refreshing05, R.drawable.mt_refreshing06};
    /**
     * Frames for the MeituanFooter shown during load-more.
     */
    private int[] loadingAnimSrcs = new int[]{R.drawable.mt_loading01, R.drawable.mt_loading02};
    private ListView listview;
    private IncomelyAdapter incomelyAdapter;
    private incomeBean incomebean;
    private ArrayList<incomeBean> data;
    /**
     * Page number sent as Page. It starts at 1, refresh resets it to 1, and load-more adds 1.
     */
    private int i = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_income_detail);
        baseInitView();
        // initView must run before getInvitation, because the reply callback writes into data and
        // listview, which initView assigns.
        initView();
        getInvitation(i);
        initData();
        Util.getEventCount(IncomeDetailActivity.this,"next_btn_incomeDetail");

    }

    /**
     * Fills the list with 20 identical fixed rows and binds a new adapter. It appends without
     * clearing, so two calls give 40 rows.
     */
    private void getData() {
        for (int i = 0; i < 20; i++) {
            incomebean = new incomeBean("奔腾", "131254112", "100");
            data.add(incomebean);
        }
        incomelyAdapter = new IncomelyAdapter(this, data);
        listview.setAdapter(incomelyAdapter);
    }

    /**
     * Posts the stored token, a page size of 10 and page number i. The parameter shadows the
     * field, so the callback sees the page this request asked for even if the field changes before
     * the reply arrives.
     */
    private void getInvitation(final int i) {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("PageSize", "10");
        mLoginMap.put("Page", "" + i);
        VolleyRequest.RequestPost("Extend/PostProfitList", "cancel", mLoginMap, new VolleyInterface(IncomeDetailActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtils.i("post请求成功" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Page 1 replaces the list and later pages append to it; for example,
                        // three full pages of 10 give 30 entries.
                        if (i == 1) {
                            data.clear();
                        }
                        if (jsonArray.length() != 0) {
                            //有数据
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String name = object.getString("TelNo");
                                String telNo = object.getString("Amount");
                                String amount = object.getString("LoanTime");
                                // The bean's three constructor arguments are filled from TelNo,
                                // Amount and LoanTime, in that order.
                                incomebean = new incomeBean(name, telNo, amount);
                                data.add(incomebean);
                            }
                            Log.e("TAG", "-----" + data.size());
                            // Rebinds the ListView with a new adapter over the whole accumulated
                            // list, not just the new page.
                            incomelyAdapter = new IncomelyAdapter(IncomeDetailActivity.this, data);
                            listview.setAdapter(incomelyAdapter);
                        } else {
                            //没有数据
                            if (i == 1) {
                                ToastUtils.showShort(IncomeDetailActivity.this, "暂无推荐明细!");
                            } else {
                                ToastUtils.showShort(IncomeDetailActivity.this, "没有更多数据了!");
                            }
                        }
                    } else {
                        hideLoading();
                        // When State is false, the server's Msg text is shown instead of rows.
                        ToastUtils.showLong(IncomeDetailActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(IncomeDetailActivity.this, "请求失败");
            }
        });
    }

    private void initData() {
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                i = 1;
                getInvitation(i);
                // The spring animation is closed right after the request is sent, not when its
                // reply arrives.
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                i++;
                getInvitation(i);
                springView.onFinishFreshAndLoad();
            }
        });
        springView.setHeader(new MeituanHeader(this, pullAnimSrcs, refreshAnimSrcs));
        springView.setFooter(new MeituanFooter(this, loadingAnimSrcs));

    }

    private void initView() {
        setBackClick();
        setTitleText("收益详情");
        setTitleBarDark(false);
        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        //取listview
        listview = (ListView) findViewById(R.id.listmanager);
        data = new ArrayList<>();
    }
}
