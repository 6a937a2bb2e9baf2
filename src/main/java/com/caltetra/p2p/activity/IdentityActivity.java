/*
 * Collects three identity-card photos (front, back, and the card held by the user), uploads each
 * one to the server, and then submits the user's real name and ID number to move the verification
 * flow on. Tapping a tile checks the camera and storage permissions and launches the camera with a
 * request code specific to that tile. onActivityResult then reads the shot from the shared
 * photoPath, Base64-encodes it and hands it to uploadImage, which stores the returned URL in the
 * matching public field. Those three URL fields, also seeded from the cached RealInfo in initView,
 * gate the next button, whose click calls getUrl and routes to the page the server names. Each
 * tile's type string is translated along the way, for example "11" to camera type "4" to
 * PhotoNumber "1".
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.RealInfo;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Base64;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.GlideManager;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.ImageUtil;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 实名认证——上传证件图片（身份证正面、反面、手持身份证）
 */
public class IdentityActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tappable tiles; each one starts a capture for one photo slot, and the ImageViews below show
	 * that slot's current image.
	 */
	private RelativeLayout idno_front, idno_front_reserse, idno_hand;
	private ImageView iv_idno_front, iv_idno_reserse, iv_idno_hand;
	private TextView next;
	private RealInfo realInfo;
	/**
	 * A slot counts as filled once its URL field is non-empty, set either from the cached RealInfo
	 * or from an upload response; onClick requires all three before submitting.
	 */
	public String idCardOriginalFront_url; //身份证正面
	public String idCardOriginalBack_url; //身份证反面
	public String idCard_url; //手持身份证
	private ResultBean resultBean;
	/**
	 * Permission request code for the gallery path, kept apart from the camera permission codes
	 * 100, 200 and 300 so onRequestPermissionsResult can tell them apart.
	 */
	private int READ_EXTERNAL_STORAGE_REQUESTCODE = 400;
	private Dialog upload_dialog;
	private Bitmap bitmap_camera, bitmap_gallery, bitmap;
	private int CAMERA_REQUESTCODE1 = 100, CAMERA_REQUESTCODE2 = 200, CAMERA_REQUESTCODE3 = 300;
	/**
	 * photoPath is a single field shared by all three camera slots, so it only holds the file of
	 * the most recent capture; onActivityResult reads it back after the camera returns.
	 */
	private String photoPath, picXCPath, sdPath;
	public Uri imageUri;
	private HashMap<Integer, String> photoPathMap = new HashMap<Integer, String>();
	/**
	 * Gives a 14-digit timestamp to the second for photo file names; two captures within the same
	 * second get the same file name.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * These values must match the literal case labels in onActivityResult (20, 40, 50, 60); the
	 * crop step there uses 30.
	 */
	private int TAKE_PHOTO1 = 40, TAKE_PHOTO2 = 50, TAKE_PHOTO3 = 60, OPEN_GALLERY = 20;
	// 上传用户的姓名和身份证号
	private String up_realname, up_idno;

	/**
	 * Registers with ActivityCollector before building the views, so that finishAllActivity in
	 * onDestroy also closes this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_identity);
		baseInitView();
		ActivityCollector.addActivity(this);
		initView();
	}

	private void initView() {
		setBackClick();
		setTitleText("身份认证");
		setTitleBarDark(false);
		idno_front = (RelativeLayout) findViewById(R.id.idno_front);
		idno_front_reserse = (RelativeLayout) findViewById(R.id.idno_front_reserse);
		idno_hand = (RelativeLayout) findViewById(R.id.idno_hand);

		iv_idno_front = (ImageView) findViewById(R.id.iv_idno_front);
		iv_idno_reserse = (ImageView) findViewById(R.id.iv_idno_reserse);
		iv_idno_hand = (ImageView) findViewById(R.id.iv_idno_hand);

		next = (TextView) findViewById(R.id.next);

		idno_front.setOnClickListener(this);
		idno_front_reserse.setOnClickListener(this);
		idno_hand.setOnClickListener(this);
		next.setOnClickListener(this);

		// 获取当前保存的用户身份信息
		realInfo = XSApplication.getRealInfo();
		// Copies only non-empty image strings, so a slot the server has no image for keeps a null
		// URL and still blocks the next button.
		if (realInfo != null) {
			if (!TextUtils.isEmpty(realInfo.getImg1())) {
				idCardOriginalFront_url = realInfo.getImg1();
			}
			if (!TextUtils.isEmpty(realInfo.getImg2())) {
				idCardOriginalBack_url = realInfo.getImg2();
			}
			if (!TextUtils.isEmpty(realInfo.getImg3())) {
				idCard_url = realInfo.getImg3();
			}
			// A returning user whose three images are all on record can go on without uploading
			// again; otherwise the button keeps whatever state the layout gives it.
			if (!TextUtils.isEmpty(realInfo.getImg1()) && !TextUtils.isEmpty(realInfo.getImg2()) && !TextUtils.isEmpty(realInfo.getImg3())) {
				next.setEnabled(true);
				next.setClickable(true);
				next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_bg));
			}
			// 保存用户输入的姓名和身份证号
			up_realname = realInfo.getRealName();
			up_idno = realInfo.getCredentialsNum();
			// Passes the tile's default mipmap for both image arguments, so an empty or failed
			// image string still shows the sample picture for that slot.
			GlideManager.glideLoader(this, realInfo.getImg1(), R.mipmap.idno_1, R.mipmap.idno_1, iv_idno_front);
			GlideManager.glideLoader(this, realInfo.getImg2(), R.mipmap.idno_2, R.mipmap.idno_2, iv_idno_reserse);
			GlideManager.glideLoader(this, realInfo.getImg3(), R.mipmap.idno_3, R.mipmap.idno_3, iv_idno_hand);
		}

	}

	/**
	 * 获取个人身份信息
	 */
	private void getRealInfo() {
		// Fetches the user's identity record with the stored token and, on success, updates both
		// the cached copy in XSApplication and this screen in the same way initView does.
		Map<String, String> mLoginMap = new HashMap<>();
		mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
		showLoading();
		VolleyRequest.RequestPost("Authen/GetRealInfo", "cancel", mLoginMap, new VolleyInterface(this,
				VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("post请求成功" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean state = jsonObject.getBoolean("State");
					if (state) {
						hideLoading();
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						// Unlike initView, the URL fields are only set here when all three images
						// exist; with fewer, the fields keep their earlier values.
						if (jsonObject1 != null) {
							realInfo = GsonUtils.GsonToBean(jsonObject1.toString(), RealInfo.class);
							XSApplication.setRealInfo(realInfo);
							if (!TextUtils.isEmpty(realInfo.getImg1()) && !TextUtils.isEmpty(realInfo.getImg2()) && !TextUtils.isEmpty(realInfo.getImg3())) {
								next.setEnabled(true);
								idCardOriginalFront_url = realInfo.getImg1();
								idCardOriginalBack_url = realInfo.getImg2();
								idCard_url = realInfo.getImg3();
								next.setClickable(true);
								next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_bg));
							}
							up_realname = realInfo.getRealName();
							up_idno = realInfo.getCredentialsNum();
							GlideManager.glideLoader(IdentityActivity.this, realInfo.getImg1(), R.mipmap.idno_1, R.mipmap.idno_1, iv_idno_front);
							GlideManager.glideLoader(IdentityActivity.this, realInfo.getImg2(), R.mipmap.idno_2, R.mipmap.idno_2, iv_idno_reserse);
							GlideManager.glideLoader(IdentityActivity.this, realInfo.getImg3(), R.mipmap.idno_3, R.mipmap.idno_3, iv_idno_hand);
						}
					} else {
						ToastUtils.showLong(IdentityActivity.this, jsonObject.getString("Msg"));
						hideLoading();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showLong(IdentityActivity.this, "请求失败");
				hideLoading();
			}
		});
	}

	/**
	 * Each tile passes its own type code, so the permission callback and the camera result can
	 * later be mapped back to the right slot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.idno_front://身份证正面
				checkCameraPermission("11");
				break;
			case R.id.idno_front_reserse://身份证反面
				checkCameraPermission("22");
				break;
			case R.id.idno_hand://手持身份证
				checkCameraPermission("33");
				break;
			case R.id.next:
				// Checks the URL fields rather than the button state, so submission is blocked
				// whenever any of the three uploads is missing.
				if (!TextUtils.isEmpty(idCard_url) && !TextUtils.isEmpty(idCardOriginalFront_url) && !TextUtils.isEmpty(idCardOriginalBack_url)) {
					Util.getEventCount(this, "next_btn_2st_photo");
					// 提交姓名和身份证
					getUrl();
				} else {
					ToastUtils.showShort(this, "请上传身份证图片");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 在activity销毁时手动回收bitmap
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.e("VV", "onDestroy");
		// Recycles the dialog icons and any other bitmap this screen holds; each reference is
		// nulled after recycling so a second pass does not touch a recycled bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		if (bitmap_camera != null && !bitmap_camera.isRecycled()) {
			bitmap_camera.recycle();
			bitmap_camera = null;
			System.gc();
		}
		if (bitmap_gallery != null && !bitmap_gallery.isRecycled()) {
			bitmap_gallery.recycle();
			bitmap_gallery = null;
			System.gc();
		}
		// Leaving this screen finishes every activity registered in ActivityCollector, not just
		// this one.
		if (isFinishing()) {
			ActivityCollector.finishAllActivity();
		}
	}


	/**
	 * 提交姓名和身份证
	 */
	private void getUrl() {
		// Sends the name and ID number that go with the uploaded photos; the loading indicator is
		// hidden in both the success and failure branches of the callback.
		showLoading();
		Map<String, String> mLoginMap = new HashMap<>();
		mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
		LogUtils.e("----name------" + up_realname);
		// The value from RealInfo wins; the preference stored under "name" is used only when
		// RealInfo gave none, and an empty string is sent if both are missing.
		if (TextUtils.isEmpty(up_realname)) {
			mLoginMap.put("RealName", PreferenceUtils.getString(this, "name", ""));
		} else {
			mLoginMap.put("RealName", up_realname);
		}
		LogUtils.e("----CredentialsNum------" + up_idno);
		if (TextUtils.isEmpty(up_idno)) {
			mLoginMap.put("CredentialsNum", PreferenceUtils.getString(this, "idno", ""));
		} else {
			mLoginMap.put("CredentialsNum", up_idno);
		}
		mLoginMap.put("FromType", "Android");
		VolleyRequest.RequestPost("Authen/SaveRealInfo", "cancel", mLoginMap, new VolleyInterface(IdentityActivity.this,
				VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("post请求成功" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean state = jsonObject.getBoolean("State");
					if (state) {
						hideLoading();
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						// The server decides the next screen: the GoPage value from the response
						// data goes straight to Route.ToPath.
						resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
						LogUtils.e("------getGoPage------" + resultBean.getGoPage());
						Route.ToPath(IdentityActivity.this, resultBean.getGoPage());
					} else {
						ToastUtils.showLong(IdentityActivity.this, jsonObject.getString("Msg"));
						hideLoading();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showLong(IdentityActivity.this, "请求失败");
				hideLoading();
			}
		});
	}

	/**
	 * 启动网页页面
	 */
	private void startZMWebViewActivity(String url) {
		// Opens ZMWebActivity with the given address in the "url" extra.
		Intent intent = new Intent(this, ZMWebActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Click handler for the gallery option in the upload dialog: closes the dialog first, then
	 * asks for storage read permission on Android 6.0 and later before opening the gallery.
	 */
	public void fragmentOnclick(View view) {
		switch (view.getId()) {
			case R.id.gallery_linear:
				if (upload_dialog != null) {
					if (upload_dialog.isShowing()) {
						upload_dialog.dismiss();
					}
				}
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUESTCODE);
					} else {
						openGallery();
					}
				} else {
					openGallery();
				}
				break;
		}
	}

	/**
	 * Only the permissions not yet granted are requested; for example, if CAMERA is granted but
	 * READ_EXTERNAL_STORAGE is not, the array holds just the storage permission.
	 */
	private void checkCameraPermission(String type) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			List<String> permissionList = new ArrayList<>();
			//相机和存储的权限
			String[] permisson = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
			for (String permission : permisson) {
				if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permission);
				}
			}
			if (permissionList.size() > 0) {
				String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                /*相机和存储的权限请求*/
				if (type.equals("11")) {
					// The permission request code carries the slot, so onRequestPermissionsResult
					// can open the camera for the right tile: 100 leads to type "4", 200 to "5",
					// 300 to "6".
					ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUESTCODE1);
				} else if (type.equals("22")) {
					ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUESTCODE2);
				} else if (type.equals("33")) {
					ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUESTCODE3);
				}
			} else {
                /*权限已经开启*/
				if (type.equals("11")) {
					// Permissions are already granted, so the tile type maps straight to a camera
					// type: "11" to "4", "22" to "5", "33" to "6".
					openCamera("4");
				} else if (type.equals("22")) {
					openCamera("5");
				} else if (type.equals("33")) {
					openCamera("6");
				}
			}

		} else {
            /*Android6.0以下无需动态申请权限*/
			if (type.equals("11")) {
				openCamera("4");
			} else if (type.equals("22")) {
				openCamera("5");
			} else if (type.equals("33")) {
				openCamera("6");
			}
		}

	}

	private void showSdCardPermissionDialog() {

		// Explains why storage access is needed; confirming opens the system settings screen,
		// where the user can grant it by hand.
		DialogUtil.showDefaultDialog(this, "提示", getString(R.string.sdcard_permisson_tips),
				getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
					@Override
					public void confirm() {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}

					@Override
					public void cancel() {
					}
				});

	}

	/**
	 * Each request code is checked on its own. The storage path needs only the first result to be
	 * granted, while the camera paths need every returned result granted; an empty results array
	 * leaves isAllow true.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == READ_EXTERNAL_STORAGE_REQUESTCODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					openGallery();
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				showSdCardPermissionDialog();
			}
		}
		// Slot 1 (front): once everything is granted, the camera starts with type "4", the same as
		// a tap when the permissions were already held.
		if (requestCode == CAMERA_REQUESTCODE1) {
			boolean isAllow = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllow = false;
				}
			}
			if (isAllow) {
				try {
					openCamera("4");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showCarmeraPermissionDialog();
			}
		}
		if (requestCode == CAMERA_REQUESTCODE2) {
			boolean isAllow = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllow = false;
				}
			}
			if (isAllow) {
				try {
					openCamera("5");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showCarmeraPermissionDialog();
			}
		}
		if (requestCode == CAMERA_REQUESTCODE3) {
			boolean isAllow = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllow = false;
				}
			}
			if (isAllow) {
				try {
					openCamera("6");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showCarmeraPermissionDialog();
			}
		}
	}


	private void showCarmeraPermissionDialog() {
		// Shown whenever a camera permission is refused; confirming opens the general system
		// settings, not this app's own page.
		DialogUtil.showDefaultDialog(this, "提示", getString(R.string.carmera_permisson_tips),
				getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
					@Override
					public void confirm() {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}

					@Override
					public void cancel() {
					}
				});
	}

	/**
	 * 打开图库
	 */
	private void openGallery() {
		// Creates an empty file named with a timestamp under the "xssd" folder on external
		// storage, so the picker and the later crop can write into it.
		sdPath = Environment.getExternalStorageDirectory().getPath();
		String picxcDir = sdPath + File.separator + "xssd";
		File dir = new File(picxcDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String t = mDateFormat.format(new Date());
		picXCPath = picxcDir + File.separator + "xssd_" + t + ".jpg";
		File outputImage = new File(picXCPath);
		imageUri = Uri.fromFile(outputImage);
		// A file left from an earlier pick with the same timestamp is deleted and recreated, so
		// the output always starts empty; an IOException is only logged.
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The same imageUri is given again as EXTRA_OUTPUT to the crop intent in onActivityResult,
		// and that step writes the cropped result to picXCPath.
		intent.putExtra("output", imageUri);
		startActivityForResult(intent, OPEN_GALLERY);
	}

	/**
	 * 打开相机
	 */
	private void openCamera(String type) {
		// Builds a camera intent that writes the full-size photo to a new file under "xssd", then
		// starts it with the request code for the slot given by type.
		LogUtil.i("aaaaa", "openCamera");
		try {
			// This local imageUri hides the field of the same name, so a camera capture leaves the
			// gallery's imageUri unchanged.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri;
			String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "xssd";
			File dir = new File(photoDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String t = mDateFormat.format(new Date());
			photoPath = photoDir + File.separator + "xssd_" + t + ".jpg";
			File outputImage = new File(photoPath);
			if (Build.VERSION.SDK_INT < 24) {
				imageUri = Uri.fromFile(outputImage);
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
				imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						contentValues);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Any type other than "4", "5" or "6" starts nothing, even though the output file and
			// Uri have already been prepared.
			if (type.equals("4")) {
				startActivityForResult(intent, TAKE_PHOTO1);
			} else if (type.equals("5")) {
				startActivityForResult(intent, TAKE_PHOTO2);
			} else if (type.equals("6")) {
				startActivityForResult(intent, TAKE_PHOTO3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择图片来源（相册、相机）的弹窗
	 */
	private void showDialog() {
		// Builds the photo-source dialog. Its width is 80% of the screen's width in portrait and
		// of its height in landscape.
		upload_dialog = new Dialog(this, R.style.DialogStyle);
		View example_view = LayoutInflater.from(this).inflate(R.layout.upload_dialog, null);
		ImageView close = (ImageView) example_view.findViewById(R.id.close);
		ImageView camera = (ImageView) example_view.findViewById(R.id.camera);
		ImageView gallery = (ImageView) example_view.findViewById(R.id.gallery);

		bitmap_camera = ImageUtil.readBitMap(this, R.drawable.camera_icon);
		bitmap_gallery = ImageUtil.readBitMap(this, R.drawable.gallery_icon);
		camera.setImageBitmap(bitmap_camera);
		gallery.setImageBitmap(bitmap_gallery);
		upload_dialog.setContentView(example_view);
		Window mWindow = upload_dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		//屏幕是否为横屏
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Integer division truncates before the multiply: a height of 1085 gives 1085 / 10 =
			// 108, then 108 * 8 = 864 pixels.
			lp.width = (DisplayUtil.getDisplayMetrics(this).heightPixels / 10) * 8;
		} else {
			lp.width = (DisplayUtil.getDisplayMetrics(this).widthPixels / 10) * 8;
		}
		mWindow.setAttributes(lp);
		// Only the close button gets a listener here; the gallery option is handled through
		// fragmentOnclick.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (upload_dialog != null) {
					if (upload_dialog.isShowing()) {
						upload_dialog.dismiss();
					}
				}
			}
		});
		upload_dialog.show();
	}

	/**
	 * A cancelled or failed result returns at once, so that slot keeps its earlier URL and image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// resultCode == RESULT_OK 就是确定的意思
		if (resultCode != RESULT_OK) {
			return;
		}
		// The case labels are the literal request codes: 20 is the gallery pick, 30 the crop, and
		// 40, 50 and 60 the three camera slots.
		switch (requestCode) {
			case 20: //图库
				try {
					// Sends the picked image to the system crop action, which writes its output to
					// the file opened in openGallery and returns with code 30.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(data.getData(), "image/*");
					intent.putExtra("scale", true);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 30);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 30: //相册
				try {
					Bitmap bitmapxc = ImageUtil.getimage(picXCPath, 1000f, 1000f);
					HashMap<String, String> map = new HashMap<String, String>();
					String encodebitmap = "";
					encodebitmap = Base64.encode(Util.getBitmapByte(bitmapxc));
					bitmapxc.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Front of the card: the new photo is read from photoPath through ImageUtil.getimage,
			// turned into bytes and Base64-encoded. The bitmap is recycled before upload, so only
			// the encoded string is kept.
			case 40://相机身份证正面
				try {
					Bitmap bitmap1 = ImageUtil.getimage(photoPath, 1500f, 1000f);
					String encodebitmap1 = Base64.encode(Util.getBitmapByte(bitmap1));
					bitmap1.recycle();
					// The camera type "4" is passed on, and uploadImage maps it to PhotoNumber
					// "1".
					uploadImage(encodebitmap1, "jpg", "4");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Back of the card: same steps as the front, with camera type "5", which uploads as
			// PhotoNumber "2".
			case 50://相机身份证反面
				try {
					Bitmap bitmap2 = ImageUtil.getimage(photoPath, 1500f, 1000f);
					String encodebitmap2 = Base64.encode(Util.getBitmapByte(bitmap2));
					bitmap2.recycle();
					uploadImage(encodebitmap2, "jpg", "5");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Card held by the user: same steps again, with camera type "6", which uploads as
			// PhotoNumber "3".
			case 60://相机手持身份证
				try {
					Bitmap bitmap3 = ImageUtil.getimage(photoPath, 1500f, 1000f);
					String encodebitmap3 = Base64.encode(Util.getBitmapByte(bitmap3));
					bitmap3.recycle();
					uploadImage(encodebitmap3, "jpg", "6");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/***
	 * 上传图片接口
	 *
	 * @param encodebitmap   Base64编码后的图片
	 * @param imgData        图片格式（未使用）
	 * @param imgType：区分是什么证件，
	 *           4：身份证正面
	 *           5：身份证反面
	 *           6：手持身份证
	 */
	private void uploadImage(final String encodebitmap, final String imgData, final String imgType) {
		// Posts one Base64 image with the user's token. The "data" string in the response is kept
		// as that slot's URL and loaded into its ImageView.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Token", PreferenceUtils.getString(this, "token", ""));
		map.put("PhotoBitData", encodebitmap);
		// Maps the camera type to the server's photo slot number: "4" to "1", "5" to "2", "6" to
		// "3"; any other value sends no PhotoNumber.
		if ("4".equals(imgType)) {
			map.put("PhotoNumber", "1");// 身份证正面
		} else if ("5".equals(imgType)) {
			map.put("PhotoNumber", "2"); // 身份证反面
		} else if ("6".equals(imgType)) {
			map.put("PhotoNumber", "3"); // 手持身份证
		}
		showLoading();
		VolleyRequest.RequestPost("Authen/UploadRealPhoto", "cancel", map,
				new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						LogUtils.i("post请求成功" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							boolean state = jsonObject.getBoolean("State");
							if (state) {
								ToastUtils.showLong(IdentityActivity.this, "上传成功");
								hideLoading();
								// Only the slot named by imgType is updated, so uploading one side
								// never clears the URLs of the other two.
								if ("4".equals(imgType)) { // 身份证正面
									idCardOriginalFront_url = jsonObject.getString("data");
									GlideManager.glideLoader(IdentityActivity.this, idCardOriginalFront_url, iv_idno_front);
								} else if ("5".equals(imgType)) { // 身份证反面
									idCardOriginalBack_url = jsonObject.getString("data");
									GlideManager.glideLoader(IdentityActivity.this, idCardOriginalBack_url, iv_idno_reserse);
								} else if ("6".equals(imgType)) { // 手持身份证
									idCard_url = jsonObject.getString("data");
									GlideManager.glideLoader(IdentityActivity.this, idCard_url, iv_idno_hand);
								}
							} else {
								ToastUtils.showLong(IdentityActivity.this, jsonObject.getString("Msg"));
								hideLoading();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(VolleyError error) {
						ToastUtils.showLong(IdentityActivity.this, "请求失败");
						hideLoading();
					}
				});
	}
}
