/*
 * Shows the referral landing screen, whose button posts the stored token to "Extend/PostJoin" and
 * branches on the returned data code. A code of "1" opens RecommendMainActivity and "0" shows the
 * server message. A code of "-1" shows a bind-card prompt and starts a second request for the
 * depository account status, whose reply can open AccreditActivity with a returned link. Each
 * request shows the loading indicator when it starts, and its callbacks hide it.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendFirstActivity extends MeBaseActivity implements View.OnClickListener
{

    private TextView tv_come_on;
    /**
     * Replaced on each successful status response in getSaveState and read only inside that
     * callback.
     */
    private SaveStateBean saveStateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_first_recommend);
        baseInitView();
        initView();
    }

    private void initView()
    {
        setBackClick();
        setTitleText("推荐有礼");
        setTitleBarDark(false);
        tv_come_on = (TextView) findViewById(R.id.tv_come_on);
        // The activity is its own click listener, and onClick dispatches on the view id.
        tv_come_on.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_come_on:
                getInvitation();
                break;
        }
    }

    private void getInvitation()
    {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        // The token comes from preferences under "token", and an empty string is sent when none is
        // stored.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Extend/PostJoin", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener)
        {
            @Override
            public void onSuccess(String result)
            {

                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws when "State" is missing or not boolean, and the catch
                    // below prints that exception.
                    if (jsonObject.getBoolean("State"))
                    {
                        hideLoading();
                        String data = jsonObject.getString("data");
                        // getString turns a numeric value into text, so "data":1 becomes "1" and
                        // opens the main referral screen. Codes other than 0, 1 and -1 only hide
                        // the indicator.
                        if (data.equals("0"))
                        {
                            ToastUtils.showShort(RecommendFirstActivity.this, jsonObject.getString("Msg"));
                        } else if (data.equals("1"))
                        {
                            startActivity(new Intent(RecommendFirstActivity.this, RecommendMainActivity.class));
                        } else if (data.equals("-1"))
                        {
                            // The toast appears at once and does not wait for the status request
                            // it starts.
                            getSaveState();
                            Toast.makeText(RecommendFirstActivity.this, getResources().getString(R.string.bind_card_content),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else
                    {
                        hideLoading();
                        ToastUtils.showLong(RecommendFirstActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                hideLoading();
                ToastUtils.showLong(RecommendFirstActivity.this, "请求失败");
            }
        });
    }

    private void getSaveState()
    {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener)
        {
            @Override
            public void onSuccess(String result)
            {
                // The indicator is hidden before parsing, so it clears even if the response cannot
                // be parsed.
                hideLoading();
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state)
                    {
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        // Nothing happens when the account is already open. Otherwise the user is
                        // sent to AccreditActivity if a link was returned, or shown the link title
                        // as a toast.
                        if (!saveStateBean.getOpen())
                        {
                            if (!"".equals(saveStateBean.getLinkUrl()) && !TextUtils.isEmpty(saveStateBean.getLinkUrl()))
                            {
                                LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                startActivity(new Intent(RecommendFirstActivity.this, AccreditActivity.class).putExtra("url",
                                        saveStateBean.getLinkUrl()));
                            } else
                            {
                                ToastUtils.show(RecommendFirstActivity.this, saveStateBean.getLinkTitle(), 1);
                            }
                        }
                    } else
                    {
                        ToastUtils.showShort(RecommendFirstActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                // Network failures hide the indicator and show a generic request-failed toast, as
                // in getInvitation.
                hideLoading();
                ToastUtils.showLong(RecommendFirstActivity.this, "请求失败");
            }
        });
    }

}
