/*
 * Shows the user's message list. Each time the screen resumes, it posts the stored token to the
 * message endpoint, then fills a RecyclerView from the response or shows an empty-state image and
 * text. The inherited loading dialog is shown before the request and hidden on success, on a false
 * State (with the server's Msg as a toast) and on a network error. Each row shows a type prefix,
 * the content and the release time; tapping the toggle text expands or collapses the content,
 * swaps the arrow and stores the state on the row's NoticeBean.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nineoldandroids.animation.ValueAnimator;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.NoticeBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {
    private RecyclerView recycler_view;
    /**
     * Backing list for the adapter; cleared and refilled on every successful load and then handed
     * to a new adapter.
     */
    private List<NoticeBean> noticeBeans;
    private NoticeBean noticeBean;
    private ImageView iv_mess;
    private TextView tv_mess;

    /**
     * Replaced by a new adapter after each non-empty load.
     */
    private CommonAdapter allModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_notice_layout);
        baseInitView();
        ActivityCollector.addActivity(this);
        setTitleText("我的消息");
        setBackClick();
        setTitleBarDark(false);
        initView();
    }

    private void initView() {
        noticeBeans = new ArrayList<>();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        iv_mess = (ImageView) findViewById(R.id.iv_mess);
        tv_mess = (TextView) findViewById(R.id.tv_mess);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refreshes the list.
        getInfo();
    }

    private void getInfo() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // The token comes from preferences, with an empty string when none is stored, and is sent
        // as the Token field.
        mLoginMap.put("Token", PreferenceUtils.getString(NoticeActivity.this, "token", ""));
        VolleyRequest.RequestPost("App/GetMessage", "cancel", mLoginMap, new VolleyInterface(NoticeActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws when State is missing. That and any other parse error
                    // reach the catch below, which only prints it and leaves the loading dialog as
                    // it was.
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        // Clearing before the refill stops rows from an earlier resume from
                        // appearing twice.
                        noticeBeans.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array hides the list and shows the empty-state image and
                        // text; a non-empty one does the reverse.
                        if (jsonArray.length() == 0) {
                            recycler_view.setVisibility(View.GONE);
                            iv_mess.setVisibility(View.VISIBLE);
                            tv_mess.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view.setVisibility(View.VISIBLE);
                            iv_mess.setVisibility(View.GONE);
                            tv_mess.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                String title = jsonObject1.getString("Title");
                                String content = jsonObject1.getString("Content");
                                String releaseTime = jsonObject1.getString("ReleaseTime");
                                int type = jsonObject1.getInt("Type");
                                // After clear, inserting at index i appends: at i = 0 the list is
                                // empty, at i = 1 it holds one item, and so on.
                                noticeBeans.add(i, new NoticeBean(title, content, releaseTime, type, false));
                            }

                            // A new adapter over the same list is built on each load, and rows
                            // read noticeBeans by position.
                            allModel = new CommonAdapter<NoticeBean>(NoticeActivity.this, R.layout.activity_notice, noticeBeans) {
                                @Override
                                protected void convert(ViewHolder holder, final NoticeBean noticeBean, final int position) {
                                    LogUtil.e("TAG", position + "");
                                    final TextView tv_title = (TextView) holder.getConvertView().findViewById(R.id.tv_title);
                                    final TextView tv_content = (TextView) holder.getConvertView().findViewById(R.id.tv_content);
                                    TextView tv_time = (TextView) holder.getConvertView().findViewById(R.id.tv_time);
                                    final TextView tv_tisi = (TextView) holder.getConvertView().findViewById(R.id.tv_tisi);
                                    final ImageView iv_arrow = (ImageView) holder.getConvertView().findViewById(R.id.iv_arrow);
                                    // Type 1 gets the announcement prefix; every other type value
                                    // gets the notice prefix.
                                    if (noticeBeans.get(position).getType() == 1) {
                                        tv_title.setText("【公告】 " + noticeBeans.get(position).getTitle());
                                    } else {
                                        tv_title.setText("【通知】 " + noticeBeans.get(position).getTitle());
                                    }
                                    tv_content.setText(noticeBeans.get(position).getContent());
                                    tv_time.setText(noticeBeans.get(position).getReleaseTime());

                                    tv_tisi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The expanded flag lives on the bean, not on the
                                            // view. false expands to full multi-line text with the
                                            // up arrow; true collapses to one line ellipsized at
                                            // the end, with the down arrow and the expand label.
                                            if (!noticeBeans.get(position).isIsshow()) {
                                                noticeBeans.get(position).setIsshow(true);
                                                tv_content.setSingleLine(false);
                                                tv_content.setEllipsize(null);
                                                tv_tisi.setText("内容收起");
                                                iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.message_arrow_up));
                                                // from and to are both 0, so each frame of the 500
                                                // ms animation sets the content rotation to 0.
                                                rotationExpandIcon(0, 0, tv_content);
                                            } else {
                                                noticeBeans.get(position).setIsshow(false);
                                                tv_content.setLines(1);
                                                tv_content.setEllipsize(TextUtils.TruncateAt.END);
                                                tv_tisi.setText("展开详情");
                                                iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.message_arrow));
                                                rotationExpandIcon(0, 0, tv_content);
                                            }
                                        }
                                    });
                                }
                            };
                            // The layout manager, fixed size and disabled nested scrolling are set
                            // again on every load, together with the new adapter.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NoticeActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recycler_view.setHasFixedSize(true);
                            recycler_view.setNestedScrollingEnabled(false);
                            recycler_view.setLayoutManager(linearLayoutManager);
                            recycler_view.setAdapter(allModel);
                        }
                    } else {
                        // A false State shows the server's Msg text as a long toast.
                        ToastUtils.showLong(NoticeActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a request error, a fixed request-failed toast is shown and the loading dialog
                // is hidden.
                ToastUtils.showLong(NoticeActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Animates the view's rotation from from to to over 500 ms with a decelerating curve, using
     * the nineoldandroids ValueAnimator; below API 11 nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(float from, float to, final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {   //View.setRotation需要3.0或以上
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated value comes back as a Float because the animator was built with
                    // ofFloat.
                    float value = ((Float) (valueAnimator.getAnimatedValue())).floatValue();
                    view.setRotation(value);
                }
            });
            valueAnimator.start();
        }
    }
}
