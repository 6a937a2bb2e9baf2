/*
 * Shows the referral-rewards page. On create it posts the stored token to the server. When State
 * comes back true, it fills the amount labels and the referral code, and encodes the landing link
 * into a 500x500 QR bitmap; it hides the banner when no banner image is returned. Taps copy the
 * code, open a QR popup, open a share dialog or open the banner page. A long press in the QR popup
 * opens a menu that saves the bitmap (after a runtime storage request on API 23+) or copies the
 * link. The save, link-copy and banner actions read url and mBitmap, and only a successful server
 * reply sets them.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.InvitationBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.CodeClickPopView;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DialogUtils;
import com.caltetra.p2p.utils.GlideManager;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PhotoClickPopView;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.UMShare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐有礼界面
 */

public class RecommendMainActivity extends Me1BaseActivity implements View.OnClickListener {

    private ImageView iv_explain;
    private TextView tv_money, tv_total, tv_award;
    private ImageView iv_banner;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    private RelativeLayout rl_recommend_code, rl_qr_code, rl_recommend_link;
    private InvitationBean invitationBean;
    private Bitmap mBitmap;
    private TextView tv_qr_code;
    private Dialog mDialogBusinessCard;
    private PhotoClickPopView menuWindow;
    private LinearLayout ll_root;
    private CodeClickPopView codeWindow;
    private String url;
    private DialogUtils dialogUtils;
    /**
     * Share controller. onCreate configures it once, rl_recommend_link gives it content before the
     * dialog opens, and each share choice in showShareDialog passes it to performShare.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private String link;
    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it to resume
     * saving the QR bitmap.
     */
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recommend_main);
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        baseInitView();
        initView();
        // 配置需要分享的相关平台
        UMShare.configPlatforms(this, mController);
        // Registered with ActivityCollector so that finishAllActivity, called from onKeyDown on
        // back, also covers this activity.
        ActivityCollector.addActivity(this);


    }

    private void initView() {
        setBackClick("recommend");
        setRightClick();
        setTitleText("推荐有礼");
        setTitleBarDark(false);
        iv_explain = (ImageView) findViewById(R.id.iv_explain);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_award = (TextView) findViewById(R.id.tv_award);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        rl_recommend_code = (RelativeLayout) findViewById(R.id.rl_recommend_code);
        rl_qr_code = (RelativeLayout) findViewById(R.id.rl_qr_code);
        rl_recommend_link = (RelativeLayout) findViewById(R.id.rl_recommend_link);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_qr_code = (TextView) findViewById(R.id.tv_qr_code);
        iv_explain.setOnClickListener(this);
        rl_recommend_code.setOnClickListener(this);
        rl_qr_code.setOnClickListener(this);
        rl_recommend_link.setOnClickListener(this);
        iv_banner.setOnClickListener(this);
        // The network load starts last, after every listener is set; until its reply arrives, url
        // and mBitmap stay null.
        getInvitation();
    }


    /**
     * 获取推荐有礼页面的数据
     */
    private void getInvitation() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        // Only the saved login token is sent; if no token is stored, an empty string is sent.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Extend/PostSumDate", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing State or data key, or a malformed body, throws inside this try and
                    // ends up in the catch below, which only prints the stack trace.
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The data object is turned back into a string so GsonUtils can map it
                        // onto InvitationBean.
                        invitationBean = GsonUtils.GsonToBean(jsonObject1.toString(), InvitationBean.class);
                        initData(invitationBean);
                    } else {
                        hideLoading();
                        // On a false State the server's Msg text is shown as-is and no fields are
                        // filled.
                        ToastUtils.showLong(RecommendMainActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Network or HTTP failure: a generic failure toast is shown and url and mBitmap
                // remain as they were.
                hideLoading();
                ToastUtils.showLong(RecommendMainActivity.this, "请求失败");
            }
        });
    }

    /**
     * Fills the page from one server reply and derives the link-based state that the click
     * handlers read.
     */
    private void initData(InvitationBean invitationBean) {
        tv_money.setText(invitationBean.getSumMonthBonus());
        tv_total.setText(invitationBean.getSumRealityAmount());
        tv_award.setText(invitationBean.getOneMonthBonus());
        // Appending an empty string turns the key into text whatever its type, so a null key shows
        // as the word null.
        tv_qr_code.setText(invitationBean.getExtendKey() + "");
        url = invitationBean.getLandingcConnection();
        // Encodes the landing link as a 500x500 QR image with no logo; saveBitmap writes this
        // bitmap to disk.
        mBitmap = CodeUtils.createImage(invitationBean.getLandingcConnection(), 500, 500, null);
        // With no banner image the banner view is set to GONE, so its click that opens the link
        // cannot fire.
        if (!TextUtils.isEmpty(invitationBean.getBannerImage())) {
            GlideManager.glideLoader(RecommendMainActivity.this,invitationBean.getBannerImage(),iv_banner);
        } else {
            iv_banner.setVisibility(View.GONE);
        }
        Log.e("TAG", url);
        LogUtils.e(url);
        PreferenceUtils.putString(this, "loadingurl", url);

    }

    /**
     * Reads the whole response body into memory in 1 KB chunks and decodes it. A malformed URL, an
     * I/O error or undecodable bytes all yield null. The request runs synchronously on the calling
     * thread.
     */
    private Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            // Only connecting is limited to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            int contentLength = conn.getContentLength();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] result = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击显示说明对话框
            case R.id.iv_explain:
                dialogUtils = new DialogUtils(RecommendMainActivity.this);
                dialogUtils.initDialog2(0);
                break;

            case R.id.rl_recommend_code:
                // Copies whatever the code label shows, so this works even before the data request
                // returns.
                mClipData = ClipData.newPlainText("content", tv_qr_code.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(getApplicationContext(), "推荐码复制成功！", Toast.LENGTH_SHORT).show();
                break;
            //点击推荐的二维码
            case R.id.rl_qr_code:
                // The popup is handed itemLongClick; a long press there opens the save/copy menu
                // defined below.
                codeWindow = new CodeClickPopView(RecommendMainActivity.this, itemLongClick);
                codeWindow.showAtLocation(findViewById(R.id.ll_root),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_recommend_link:
                // Content is set before the dialog opens, so the controller already holds it when
                // a target is picked.
                UMShare.setShareContent2(this, mController);
                //显示dialog对话框
                showShareDialog();
                break;
            case R.id.iv_banner:
                // The landing link goes in as the url extra; it is null if the data request has
                // not succeeded.
                startActivity(new Intent(RecommendMainActivity.this,BannerActivity.class).putExtra("url",url));
                break;
        }
    }

    // 长按事件
    private View.OnLongClickListener itemLongClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // A new menu popup is built on each long press; itemsOnClick dismisses it before
            // acting.
            menuWindow = new PhotoClickPopView(RecommendMainActivity.this,
                    itemsOnClick);
            //显示window
            menuWindow.showAtLocation(findViewById(R.id.ll_root),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return true;
        }
    };

    // 长按弹出菜单的点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // codeWindow is non-null here, because this menu opens only from the long-press listener
        // handed to that popup.
        public void onClick(View v) {
            //先取消menunWindow,然后再执行操作
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_save:
                    // 6.0及以上动态获取权限         //先判断是否为android 6.0以上版本，6.0和6.0以上才需要动态权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        //接着判断是否有了SDCard写入权限，没有就申请（0为允许，-1为拒绝）
                        if (ContextCompat.checkSelfPermission(RecommendMainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // 申请SDCard写入权限
                            ActivityCompat.requestPermissions(RecommendMainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        } else {
                            // Permission already held: save right away; otherwise saving resumes
                            // in onRequestPermissionsResult after a grant.
                            saveBitmap(mBitmap);
                        }
                    } else {
                        //android 6.0以下
                        saveBitmap(mBitmap);
                    }
                    break;
                case R.id.tv_copy:
                    // With no loaded link there is nothing to copy, and the QR popup stays open.
                    if (url == null) {
                        break;
                    }
                    // 将要复制的url包装成Uri对象。
                    Uri uri = Uri.parse(url);
                    // 将Uri放入ClipData对象中。
                    mClipData = ClipData.newRawUri("code", uri);
                    // 将ClipData内容放到系统剪贴板里。
                    mClipboardManager.setPrimaryClip(mClipData);
                    Toast.makeText(getApplicationContext(), "复制成功！", Toast.LENGTH_SHORT).show();
                    codeWindow.dismiss();
                    break;


                default:
                    break;
            }

        }
    };

    /**
     * 复制图片到剪贴板
     */
    private void copyBitmap() {
        // Inserts an image row into the internal media store that points at a path built from the
        // external storage directory. It then places a content-URI clip for that row on the
        // clipboard; no image bytes are written here.
        ContentValues contentValues = new ContentValues(2);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "JPG");
        contentValues.put(MediaStore.Images.ImageColumns.DATA, Environment
                .getExternalStorageDirectory() + "xiaoshu.jpg");
// 将数据包装成Uri对象。
        ContentResolver contentResolver = getContentResolver();
        Uri imageUri = contentResolver.insert(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        mClipData = ClipData.newUri(contentResolver, "xiaoshu.jpg", imageUri);
// 将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
    }

    /**
     * 将二维码保存到本地    save bitmap to file
     */
    private void saveBitmap(Bitmap mBitmap) {
        // No bitmap yet (request pending or failed) means no file, no toast, and the QR popup
        // stays open.
        if (mBitmap == null) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "xiaoshu.jpg");
        // Any earlier file of the same name is deleted first, so only the latest QR image is kept.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the maximum JPEG quality, trading file size for a sharp code.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The popup closes and the toast shows after both try blocks, whether or not the write
        // succeeded.
        codeWindow.dismiss();
        Toast.makeText(this, "已保存", Toast.LENGTH_LONG).show();
    }


    //保存文件到指定路径
    public static void readAsFile(InputStream inSream, File file) throws Exception {
        // Copies the stream to the file in 1 KB chunks, then closes both streams; an exception
        // during the copy goes straight to the caller.
        FileOutputStream outStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inSream.close();
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        //定义dialog展示的列表资源
        String[] itemName = {
                getResources().getString(R.string.wechat_friends),
                getResources().getString(R.string.wechat_circle),
                getResources().getString(R.string.qq_friend),
                getResources().getString(R.string.qq_zone)
        };

        // Icons are ordered to match itemName entry by entry: two chat targets, then two QQ
        // targets.
        int[] itemPic = {
                R.drawable.ic_weixin_friend,
                R.drawable.ic_weixin_circle,
                R.drawable.ic_qq,
                R.drawable.ic_qq_zone
        };
        DialogUtil.showShareDialog(this, itemName, itemPic, new DialogUtil.DialogItemClickListener() {
            @Override
            public void confirm(String result) {// 当点击某一个列表后回调到这里
                // The chosen label is compared with the same string resources that built the list,
                // so each label selects one SHARE_MEDIA target; an unmatched label does nothing.
                if (result.equals(getResources().getString(R.string.qq_friend))) {

                    UMShare.performShare(RecommendMainActivity.this, mController, SHARE_MEDIA.QQ);

                } else if (result.equals(getResources().getString(R.string.qq_zone))) {

                    UMShare.performShare(RecommendMainActivity.this, mController, SHARE_MEDIA.QZONE);

                } else if (result.equals(getResources().getString(R.string.wechat_friends))) {

                    UMShare.performShare(RecommendMainActivity.this, mController, SHARE_MEDIA.WEIXIN);

                } else if (result.equals(getResources().getString(R.string.wechat_circle))) {
                    UMShare.performShare(RecommendMainActivity.this, mController, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });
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

        //存储权限申请的返回结果
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty results array counts as a denial and shows the permission dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限申请成功
                saveBitmap(mBitmap);
            } else {
                //权限申请失败，进行提示
                showSdcardPermissionDialog();
            }
        }
    }

    /**
     * sdcard写权限申请的dialog
     */
    private void showSdcardPermissionDialog() {
        // Confirm opens the general system Settings screen rather than this app's own page; cancel
        // only closes the dialog.
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.sdcard_permisson_save_file_tips),
                getString(R.string.permisson_cancel), getString(R.string.permisson_confirm),
                new DialogUtil.DialogClickListener() {

                    @Override
                    public void confirm() {
                        //跳转到手机设置界面
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    private static long exittime = 0; // 退出时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, not auto-repeats, finishes every collected activity.
        // Returning false reports the key as unhandled instead of calling the default back
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 按返回键时关闭所有Activity
            ActivityCollector.finishAllActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
