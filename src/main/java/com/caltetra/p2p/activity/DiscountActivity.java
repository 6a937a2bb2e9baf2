/*
 * Shows the user's coupons in a RecyclerView inside a SpringView with pull-to-refresh and
 * load-more, fetched page by page from Account/GetCouponList with the stored token. The field i
 * holds the current page: onCreate asks for page 1, a refresh resets it to 1, a load-more
 * increments it, and getYugu sends that field's value as Page. Each successful response adds its
 * models to the shared data list and builds a new adapter over that list. Each row styles itself
 * by Status and name. Tapping an unused coupon opens a dialog whose confirm either opens
 * InviteActivity or calls UseDiscount, which reloads page 1 when the server reports success.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.liaoinstan.springview.container.MeituanFooter;
import com.liaoinstan.springview.container.MeituanHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.socialize.utils.Log;
import com.caltetra.p2p.R;
import com.caltetra.p2p.model.DiscountModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.view.DiscountBaseUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountActivity extends BaseActivity {

    /**
     * Built again on every non-empty page response and set on recycler_view, always wrapping the
     * same data list.
     */
    private CommonAdapter allModel;

    /**
     * Models for every page loaded since the last page-1 request; it is created on the first
     * successful response, so it stays null until then.
     */
    private ArrayList<DiscountModel> data;
    private RecyclerView recycler_view;
    private SpringView springView;
    /**
     * Holds only the last model parsed in the response loop; rows bind the model passed to
     * convert, not this field.
     */
    private DiscountModel discountModel;

    /**
     * One dialog helper shared by every row; it is created in initView, before the first request
     * is sent.
     */
    private DiscountBaseUtils discountBaseUtils;
    /**
     * Current 1-based page, sent as Page with a PageSize of 10; refresh and UseDiscount set it
     * back to 1 and load-more adds one.
     */
    private int i = 1;

    //meituan
    private int[] pullAnimSrcs = new int[]{
            R.drawable.mt_pull,
            R.drawable.mt_pull01,
            R.drawable.mt_pull02,
            R.drawable.mt_pull03,
            R.drawable.mt_pull04,
            R.drawable.mt_pull05,
    };

    /**
     * Frame drawables for the header's refreshing state, passed with pullAnimSrcs to MeituanHeader
     * in initData.
     */
    private int[] refreshAnimSrcs = new int[]{
            R.drawable.mt_refreshing01,
            R.drawable.mt_refreshing02,
            R.drawable.mt_refreshing03,
            R.drawable.mt_refreshing04,
            R.drawable.mt_refreshing05,
            R.drawable.mt_refreshing06,
    };

    /**
     * Frame drawables for the footer during load-more, passed to MeituanFooter in initData.
     */
    private int[] loadingAnimSrcs = new int[]{
            R.drawable.mt_loading01,
            R.drawable.mt_loading02,
    };

    /**
     * tv_title and iv_discount are the empty-state views, shown whenever springView is hidden:
     * empty first page, State false, a parse error or a network error.
     */
    private TextView tv_title;
    private ImageView iv_discount;

    /**
     * initView runs before getYugu because the response callback uses springView, recycler_view,
     * the empty-state views and discountBaseUtils; initData only attaches the listener, header and
     * footer, so it can follow the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_discount);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
        getYugu(i);
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen finishes every activity registered with ActivityCollector, not
        // only this one.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }


    private void initView() {
        setTitleText("卡券中心");
        setBackClick();
        setTitleBarDark(false);
        iv_discount = findViewById(R.id.iv_discount);
        tv_title = findViewById(R.id.tv_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        springView = (SpringView) findViewById(R.id.springview);
        discountBaseUtils = new DiscountBaseUtils(this);
        springView.setType(SpringView.Type.FOLLOW);
    }

    private void initData() {
        // Both callbacks call onFinishFreshAndLoad right after sending the request, not when the
        // response arrives.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1, so the response sees i == 1 and clears the
                // list before adding the new page.
                i = 1;
                getYugu(i);
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // The page moves forward before the request reads it, e.g. after pages 1 and 2 the
                // next pull sends Page=3; an empty later page does not move it back, so a further
                // pull asks for the page after that.
                ++i;
                getYugu(i);
                springView.onFinishFreshAndLoad();
            }
        });
        springView.setHeader(new MeituanHeader(this, pullAnimSrcs, refreshAnimSrcs));
        springView.setFooter(new MeituanFooter(this, loadingAnimSrcs));
    }

    /**
     * The response must be a JSON object with a boolean State, an array data on success and a Msg
     * string on failure; each outcome decides whether the list or the empty-state views are shown.
     */
    private void getYugu(int i) {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("PageSize", "10");
        mLoginMap.put("Page", this.i + "");
        VolleyRequest.RequestPost("Account/GetCouponList", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    hideLoading();
                    if (state) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The list is kept across responses and handed to a new adapter below.
                        // A load-more appends its page to the earlier ones, and page 1 clears it.
                        if (data == null) {
                            data = new ArrayList<DiscountModel>();
                        }
                        if (DiscountActivity.this.i == 1) {
                            data.clear();
                        }
                        // A non-empty page shows the list and hides the empty-state views; an
                        // empty page goes to the else branch below, after data was already cleared
                        // if this was page 1.
                        if (jsonArray.length() != 0) {
                            springView.setVisibility(View.VISIBLE);
                            iv_discount.setVisibility(View.GONE);
                            tv_title.setVisibility(View.GONE);
                            // Each element needs Id, Name, TrueTime, Number, an int Status and
                            // Memo; a missing key throws into the catch below, and any elements of
                            // this page added before it stay in data.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("Id");
                                String name = object.getString("Name");
                                String trueTime = object.getString("TrueTime");
                                String number = object.getString("Number");
                                int status = object.getInt("Status");
                                String memo = object.getString("Memo");
                                discountModel = new DiscountModel(id, name, trueTime, number, status, memo);
                                data.add(discountModel);
                            }
                            Log.e("TAG", "-----" + data.size());
                            // A new adapter over the whole list is built for each non-empty page,
                            // so all pages loaded so far are shown again, e.g. two full pages of
                            // 10 give 20 rows.
                            allModel = new CommonAdapter<DiscountModel>(DiscountActivity.this, R.layout.discount_item, data) {
                                @Override
                                protected void convert(ViewHolder holder, final DiscountModel discountModel, int position) {
                                    TextView tv_name = (TextView) holder.getConvertView().findViewById(R.id.tv_name);
                                    TextView tv_date = (TextView) holder.getConvertView().findViewById(R.id.tv_date);
                                    TextView tv_money = (TextView) holder.getConvertView().findViewById(R.id.tv_money);
                                    TextView tv_dan = (TextView) holder.getConvertView().findViewById(R.id.tv_dan);
                                    TextView tv_yong = (TextView) holder.getConvertView().findViewById(R.id.tv_yong);
                                    tv_name.setText(discountModel.getName());
                                    tv_date.setText("有效期至：" + discountModel.getTrueTime());
                                    tv_money.setText(discountModel.getNumber());
                                    // Every branch sets the visibility of tv_dan and tv_money
                                    // itself, since a recycled view may come from a row that hid
                                    // them.
                                    if (discountModel.getStatus() == 0) {
                                        //未使用
                                        if (discountModel.getName().equals("提额贷兑换券")) {
                                            tv_name.setTextColor(Color.parseColor("#924dcc"));
                                            tv_yong.setBackgroundColor(Color.parseColor("#924dcc"));
                                            tv_date.setTextColor(Color.parseColor("#666666"));
                                            tv_yong.setText("未使用");
                                            tv_yong.setText("未使用");
                                            tv_dan.setVisibility(View.GONE);
                                            tv_money.setVisibility(View.GONE);
                                        } else {
                                            tv_dan.setVisibility(View.VISIBLE);
                                            tv_money.setVisibility(View.VISIBLE);
                                            tv_name.setTextColor(Color.parseColor("#e8ad07"));
                                            tv_money.setTextColor(Color.parseColor("#e8ad07"));
                                            tv_dan.setTextColor(Color.parseColor("#e8ad07"));
                                            tv_yong.setBackgroundColor(Color.parseColor("#e8ad07"));
                                            tv_date.setTextColor(Color.parseColor("#666666"));
                                            tv_yong.setText("未使用");
                                        }
                                    } else if (discountModel.getStatus() == 1) {
                                        //已使用
                                        if (discountModel.getName().equals("提额贷兑换券")) {
                                            tv_dan.setVisibility(View.GONE);
                                            tv_money.setVisibility(View.GONE);
                                            tv_name.setTextColor(Color.parseColor("#999999"));
                                            tv_money.setTextColor(Color.parseColor("#999999"));
                                            tv_dan.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setBackgroundColor(Color.parseColor("#999999"));
                                            tv_date.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setText("已使用");
                                        } else {
                                            tv_dan.setVisibility(View.VISIBLE);
                                            tv_money.setVisibility(View.VISIBLE);
                                            tv_name.setTextColor(Color.parseColor("#999999"));
                                            tv_money.setTextColor(Color.parseColor("#999999"));
                                            tv_dan.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setBackgroundColor(Color.parseColor("#999999"));
                                            tv_date.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setText("已使用");
                                        }
                                    } else if (discountModel.getStatus() == 2) {
                                        //已逾期
                                        if (discountModel.getName().equals("提额贷兑换券")) {
                                            tv_dan.setVisibility(View.GONE);
                                            tv_money.setVisibility(View.GONE);
                                            tv_name.setTextColor(Color.parseColor("#999999"));
                                            tv_money.setTextColor(Color.parseColor("#999999"));
                                            tv_dan.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setBackgroundColor(Color.parseColor("#999999"));
                                            tv_date.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setText("已过期");
                                        } else {
                                            tv_dan.setVisibility(View.VISIBLE);
                                            tv_money.setVisibility(View.VISIBLE);
                                            tv_name.setTextColor(Color.parseColor("#999999"));
                                            tv_money.setTextColor(Color.parseColor("#999999"));
                                            tv_dan.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setBackgroundColor(Color.parseColor("#999999"));
                                            tv_date.setTextColor(Color.parseColor("#999999"));
                                            tv_yong.setText("已过期");
                                        }
                                    }
                                    // The listener is attached again on every bind and captures
                                    // this row's model, so a recycled view acts on the coupon it
                                    // currently shows.
                                    tv_yong.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Status 1 and 2 ignore taps; any other value, not
                                            // only 0, opens the dialog.
                                            if (discountModel.getStatus() == 1 || discountModel.getStatus() == 2) {
                                                //如果是1或者2（已经使用过或者已经过期），什么都不干

                                            } else {
                                                //如果是0（未使用），需要点击弹出框
                                                discountBaseUtils.initDialog(discountModel.getMemo(), 0);
                                                // Because every row shares discountBaseUtils, the
                                                // click listener set next replaces the one set by
                                                // any earlier tap.
                                                discountBaseUtils.showDialog(0);
                                                discountBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                                                    @Override
                                                    public void onDialogClick(View v, int positon) {
                                                        discountBaseUtils.hideDialog();
                                                        if (discountModel.getName().equals("提额贷兑换券")) {
                                                            // Passes the last 8 characters of Memo to
                                                            // InviteActivity, e.g. a Memo ending in ABCD1234
                                                            // passes ABCD1234; a Memo shorter than 8 characters
                                                            // makes substring throw.
                                                            String substring = discountModel.getMemo().substring(discountModel.getMemo().length() - 8);
                                                            startActivity(new Intent(DiscountActivity.this, InviteActivity.class).putExtra("message", substring));
                                                        } else {
                                                            //其它优惠券 -- 调用使用接口
                                                            UseDiscount(discountModel.getId(), discountModel.getNumber());
                                                        }

                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            };
                            // The layout manager and adapter are set again on every non-empty
                            // response.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DiscountActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recycler_view.setHasFixedSize(true);
                            recycler_view.setNestedScrollingEnabled(false);
                            recycler_view.setLayoutManager(linearLayoutManager);
                            recycler_view.setAdapter(allModel);
                        } else {
                            // An empty page 1 means there are no coupons, so the empty-state views
                            // replace the list; an empty later page only shows a toast and keeps
                            // the rows already loaded.
                            if (DiscountActivity.this.i == 1) {
                                ToastUtils.showShort(DiscountActivity.this, "暂无卡券!");
                                springView.setVisibility(View.GONE);
                                iv_discount.setVisibility(View.VISIBLE);
                                tv_title.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showShort(DiscountActivity.this, "没有更多数据了!");
                            }
                        }
                    } else {
                        // With State false the list is hidden whatever page was asked for, so a
                        // failed load-more also hides rows already shown.
                        ToastUtils.showLong(DiscountActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                        springView.setVisibility(View.GONE);
                        iv_discount.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any JSON error, such as one missing key in a single element, hides the list
                    // and shows the empty-state views.
                    e.printStackTrace();
                    springView.setVisibility(View.GONE);
                    iv_discount.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error hides the list in the same way, for refresh and load-more alike.
                ToastUtils.showLong(DiscountActivity.this, "请求失败");
                hideLoading();
                springView.setVisibility(View.GONE);
                iv_discount.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
            }
        });
    }

    /*Id	String		主键ID
    CouponNum	String		面额*/
    private void UseDiscount(String id, String number) {
        // Posts the coupon Id, its Number as CouponNum and the token to Account/UsedCoupon; only a
        // data value equal to the string 1 counts as success, and any other value or State false
        // shows the server's Msg.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Id", id);
        mLoginMap.put("CouponNum", number);
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/UsedCoupon", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    hideLoading();
                    if (state) {
                        String data = jsonObject.getString("data");
                        if (data.equals("1")) {
                            ToastUtils.showShort(DiscountActivity.this, "使用成功");
                            // Reloads from page 1, which clears the list before the fresh page is
                            // added.
                            i = 1;
                            getYugu(i);
                        } else {
                            ToastUtils.showLong(DiscountActivity.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        ToastUtils.showLong(DiscountActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    // A parse error is only printed, and the list is not reloaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(DiscountActivity.this, "请求失败");
                hideLoading();
            }
        });
    }


}
