/*
 * Shows the repayment-failure screen. On create it logs a repay_fail event, sets the title and
 * wires the retry and contact-service taps. Retry logs an event and finishes this screen. Contact
 * logs an event and opens the dialer with the service number. On API 23+ it first requests
 * CALL_PHONE if needed, and onRequestPermissionsResult calls call again once the permission is
 * granted.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.Util;

public class RefundFailActivity extends MeBaseActivity implements View.OnClickListener {

    private TextView refund_money;
    private TextView refund_period;
    private TextView try_again;
    private TextView contact_service;
    private TextView back_home;
    /**
     * Request code for the call permission; onRequestPermissionsResult matches on it.
     */
    private int REQUESTCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_fail);
        baseInitView();
        // Logs the failure event once per creation, before the views are set up.
        Util.getEventCount(RefundFailActivity.this, "repay_fail");
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.refund_fail_title));
        setBackClick();
        setTitleBarDark(false);
        refund_money = (TextView) findViewById(R.id.refund_fail_money);
        refund_period = (TextView) findViewById(R.id.refund_period);
        try_again = (TextView) findViewById(R.id.try_again);
        contact_service = (TextView) findViewById(R.id.contact_service);
        try_again.setOnClickListener(this);
        contact_service.setOnClickListener(this);
        if (back_home != null) {
            back_home.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_service://联系客服
                Util.getEventCount(RefundFailActivity.this, "repay_call_phone");
                call();
                break;
            case R.id.try_again://重新还款
                Util.getEventCount(RefundFailActivity.this, "repay_fail_again");
                // 回到还款界面重新还款
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only fills the number into the dialer, and the intent is started only when some
     * activity can resolve it. On API 23+ without CALL_PHONE, this call only requests the
     * permission and does not dial.
     */
    private void call() {
        //意图：想干什么事
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // 6.0及以上动态获取拨号权限
        if (Build.VERSION.SDK_INT >= 23) {
            //先判断是否有了权限，没有就申请（0为允许，-1为拒绝）
            if (ContextCompat.checkSelfPermission(RefundFailActivity.this, android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 申请CALL_PHONE权限
                ActivityCompat.requestPermissions(RefundFailActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUESTCODE);

            } else {
                //4、设置数据
                callIntent.setData(Uri.parse("tel:" + "4001234567"));
                //5、resolvedActivity,安排好的，解决好的
                if (callIntent.resolveActivity(getPackageManager()) != null) {
                    //6、开启activity
                    startActivity(callIntent);
                }
            }

        } else {
            //4、设置数据
            callIntent.setData(Uri.parse("tel:" + "4001234567"));
            //5、resolvedActivity,安排好的，解决好的
            if (callIntent.resolveActivity(getPackageManager()) != null) {
                //6、开启activity
                startActivity(callIntent);
            }
        }
    }


    /**
     * 收到权限申请结果后的回调方法
     * 参数requestCode即为申请权限时传入的请求码，也就是该次申请的唯一标识<br>
     * 参数permissions中包含了此次申请的所有权限<br>
     * 参数grantResults对应permissions数组中每个权限的申请结果<br>
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODE) {
            // On a grant, call runs again, now finds the permission and opens the dialer; a denial
            // or an empty result only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限申请成功
                call();
            } else {
                //权限申请失败，进行提示

                Toast.makeText(RefundFailActivity.this, getResources().getString(R.string.get_permission_fail_text), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
