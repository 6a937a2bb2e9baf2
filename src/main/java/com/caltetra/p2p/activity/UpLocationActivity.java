/*
 * Gets the device's position once through the AMap location client, posts it with a composed
 * address to Authen/PostGPS, and moves to whatever page the server names. onCreate builds the
 * client in initAMap before asking for fine-location permission, because only the permission
 * callback's onFinish calls startLoaction, and that method uses the client. The listener copies
 * the fix into the fields and hands them to upLoadLocation. On a failed fix it shows either a
 * network toast or a dialog pointing to system settings. The server's reply decides the next
 * screen through Route.ToPath.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONObject;

/**
 * 上传定位
 */
public class UpLocationActivity extends BaseActivity {

    /**
     * Holds the last "data" object parsed from the upload reply; its result and goPage decide
     * navigation.
     */
    private ResultBean resultBean;
    /**
     * Created in initAMap; startLoaction calls into it, so initAMap must run before any location
     * request.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private double lat;
    private double lon;
    /**
     * Province, city, district, street and street number joined with no separators, filled on each
     * successful fix.
     */
    private String formattedAddress = "";
    private String city = "";
    /**
     * Created lazily on first use and reused; the location callback and the upload reply both hide
     * it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_up_location);
        baseInitView();
        ActivityCollector.addActivity(this);
        setTitleText("上传资料");
        setBackClick();
        setTitleBarDark(false);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_success);
        // A "res" URI whose path is the drawable's resource id lets Fresco load a local resource,
        // with its animation set to play automatically.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.xiaoshu_03)).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        simpleDraweeView.setController(controller);
        initAMap();
        Util.getEventCount(this, "next_btn_8st_uplocation");

        // Kept after initAMap, since granting the permission starts location at once through the
        // callback.
        requestLocationPermisson();
    }


    /**
     * onFinish is the only callback that acts; closing or denying does nothing, so location then
     * never starts.
     */
    private void requestLocationPermisson() {
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "定位", R.drawable.permission_ic_location));
        HiPermission.create(this)
                .title("提示")
                .permissions(permissonItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.colorTheme, getTheme()))
                .msg("为了保证小树时代的正常使用，需获取以下权限！")
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        startLoaction();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    /**
     * The loading dialog is shown only when Util.checkNetwork passes, but location starts either
     * way; the option object is reapplied on every call.
     */
    private void startLoaction() {
        if (Util.checkNetwork(this)) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.showLoadingDialog(this, "");
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void initAMap() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // Set up for a high-accuracy fix with address fields, so the callback can read province,
        // city, district and street.
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(true);

    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The code treats error code 0 as a good fix; any other code goes to the failure
                // branch.
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getProvince();
                    //获取纬度
                    lat = aMapLocation.getLatitude();
                    //获取经度
                    lon = aMapLocation.getLongitude();
                    formattedAddress = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                    UpLocationActivity.this.city = aMapLocation.getCity();
                    upLoadLocation(lon, lat, formattedAddress, UpLocationActivity.this.city);
                } else {
                    //定位失败
                    LogUtil.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Failures split two ways: with no network the user gets a toast; otherwise
                    // the settings dialog is offered.
                    if (!Util.checkNetwork(UpLocationActivity.this)) {
                        Toast.makeText(UpLocationActivity.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
                    } else {
                        showLocationPermissionDialog(aMapLocation.getErrorCode());
                    }
                }
            }
        }
    };

    /**
     * The error code is only logged. Confirm opens the general system settings through the
     * "android.settings.SETTINGS" action, and cancel does nothing.
     */
    private void showLocationPermissionDialog(int error_code) {
        LogUtil.e("CC", error_code + "");
        DialogUtil.showDefaultDialog(this, "定位失败", getString(R.string.location_permisson_tips),
                getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                }
        );
    }

    /**
     * Sends a form of strings. The token comes from preferences and defaults to an empty string,
     * and the coordinates are turned to text by concatenation, so 22.5 becomes "22.5".
     */
    private void upLoadLocation(double lon, double lat, String formattedAddress, String city) {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("Longitude", lon + "");
        mLoginMap.put("Latitude", lat + "");
        mLoginMap.put("Address", formattedAddress);
        mLoginMap.put("CityName", city);
        VolleyRequest.RequestPost("Authen/PostGPS", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "State" or "data" key throws; the catch below only prints the
                    // trace and leaves the dialog as it is.
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
                        // Only result 1 navigates. Any other result, after loading has been
                        // hidden, keeps the user on this screen.
                        if (resultBean.getResult() == 1) {
                            LogUtil.e("TAG", "uploadTelephoneBook:hideLoading()");
                            Route.ToPath(UpLocationActivity.this, resultBean.getGoPage());
                        }
                    } else {
                        ToastUtils.showLong(UpLocationActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // A transport failure shows a generic toast and clears the loading state, so the
                // user is not left waiting.
                ToastUtils.showLong(UpLocationActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen finishes every activity registered in ActivityCollector, not just
        // this one.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
