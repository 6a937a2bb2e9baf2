/*
 * Shows the result screen after a recharge or withdrawal. onCreate reads the deal type, response
 * code, title and error text from the launching Intent, then binds the views and picks the icon,
 * message and visible buttons from those values. Each time the screen resumes, it posts the saved
 * token to User/GetUserInfo. When the reply's State is true, the parsed user bean is stored on
 * XSApplication for other screens. The activity registers with ActivityCollector on creation and
 * calls finishAllActivity when it really finishes and from the back-to-center button.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeFinishActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView icon;
    private TextView result;
    private TextView result_content;
    private TextView go_on_recharge;
    private TextView back_center;
    private String title;
    private String show_err;
    /**
     * 0 selects the recharge texts and 1 the withdrawal texts; any other value leaves the layout's
     * default views unchanged.
     */
    private int dealType;
    /**
     * Only 1 counts as success in initData; any other value, including the default 0 when the
     * extra is absent, takes the failure branch.
     */
    private int response_code;
    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recharge_finish);
        baseInitView();
        // Must run before initView and initData, which read title, dealType, response_code and
        // show_err.
        initModel();
        initView();
        initData();
        // Registered so that finishAllActivity calls, from here or elsewhere, also close this
        // screen.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Placed in onResume rather than onCreate, so the user info is fetched again each time
        // this screen returns to the foreground.
        getPersonInfo();
    }

    private void getPersonInfo()
    {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("User/GetUserInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener)
        {
            @Override
            public void onSuccess(String result)
            {
                LogUtils.i("postRE请求成功" + result);
                try
                {
                    // The spinner is hidden before parsing, so a malformed reply still clears it;
                    // the thrown exception is only printed and no toast is shown.
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State"))
                    {
                        // Only the nested data object is mapped to the bean; it is kept on this
                        // activity and also handed to the application.
                        userInfo = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        XSApplication.setUserInfo(userInfo);
                    } else
                    {
                        // A false State shows the server's Msg, and any user info stored earlier
                        // stays as it was.
                        ToastUtils.showLong(RechargeFinishActivity.this, jsonObject.getString("Msg"));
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
                ToastUtils.showLong(RechargeFinishActivity.this, "请求失败");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change such as
        // rotation, so only a real close ends the collected activities.
        if (isFinishing())
        {
            ActivityCollector.finishAllActivity();
        }
    }

    private void initModel()
    {
        title = getIntent().getStringExtra("title");
        show_err = getIntent().getStringExtra("show_err");
        dealType = getIntent().getIntExtra("dealType", 0);
        response_code = getIntent().getIntExtra("response_code", 0);
    }

    private void initView()
    {
        setTitleText(title);
        setBackClick();
        setTitleBarDark(false);
        icon = (ImageView) findViewById(R.id.recharge_finish_icon);
        result = (TextView) findViewById(R.id.result);
        result_content = (TextView) findViewById(R.id.result_content);
        go_on_recharge = (TextView) findViewById(R.id.go_on);
        back_center = (TextView) findViewById(R.id.back_center);

        go_on_recharge.setOnClickListener(this);
        back_center.setOnClickListener(this);
    }

    private void initData()
    {
        if (dealType == 0)
        {
            if (response_code == 1)
            {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_success_icon));
                result.setText(getResources().getString(R.string.recharge_success));
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setVisibility(View.GONE);
            } else
            {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_fail_icon));
                result.setText(getResources().getString(R.string.recharge_fail));
                result_content.setText(show_err);
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setVisibility(View.VISIBLE);
            }
        } else if (dealType == 1)
        {
            if (response_code == 1)
            {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_success_icon));
                result.setText(getResources().getString(R.string.withdraw_success_text));
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setVisibility(View.GONE);
            } else
            {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_fail_icon));
                result.setText(getResources().getString(R.string.withdraw_fail));
                result_content.setText(show_err);
                // Unlike the recharge failure branch, the continue button's visibility is left as
                // the layout defines it.
                back_center.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.go_on:
                // Closes only this screen, returning to whatever activity sits beneath it.
                finish();
                break;
            case R.id.back_center:
                // MainActivity is started before the collected activities are finished, so the
                // main screen is the one left showing.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                ActivityCollector.finishAllActivity();
                finish();
                break;
        }
    }
}
