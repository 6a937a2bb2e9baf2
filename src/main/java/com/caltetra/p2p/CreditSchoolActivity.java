/*
 * Lets the user pick a student ID photo, shows a scaled preview and uploads it with the logged-in
 * user's stored credentials. Once the server returns the photo's remote URL, it returns to the
 * loan confirmation screen. The chosen local path and the returned server URL are kept in the
 * application-wide school info model, so the preview can be restored on the next visit. Submitting
 * starts an upload whose callback sets a synchronized done flag, while a separate thread polls
 * that flag for up to 60 seconds before closing the progress dialog. Static bitmap sizing and
 * compression helpers sit alongside this flow.
 */
package com.caltetra.p2p;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.customview.ClearEditText;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.SchoolInfoModel;
import com.caltetra.p2p.model.act.FileUploadModel;
import com.caltetra.p2p.utils.ImageFactory;
import com.caltetra.p2p.utils.MiGBase64;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.UploadUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/***
 * 在校认证Activity
 */
public class CreditSchoolActivity extends BaseActivity implements
		View.OnClickListener,UploadUtil.OnUploadProcessListener {
	private static final String TAG = "CreditSchoolActivity";
	@ViewInject(id=R.id.act_registe_title)
	private SDSimpleTitleView mTitle = null;
	@ViewInject(id=R.id.act_credit_edt_website)
	private ClearEditText mEdtWebSite = null; //教务网址
	@ViewInject(id=R.id.act_credit_edt_username)	
	private ClearEditText mEdtUserName = null; //教务网用户名
	@ViewInject(id=R.id.act_credit_edt_passwd)	
	private ClearEditText mEdtPasswd = null; //教务网密码
	@ViewInject(id=R.id.act_btn_submit)	
	private Button mBtnSubmit = null;	
	
	private String mStrWebSite = null; // 网站域名地址
	private String mStrUserName = null;	// 教务网用户名
	private String mStrPasswd = null; // 教务网用户名密码
	private String mStrImg1 = null;	//第一张照片的服务器路径
	
	
	SchoolInfoModel mSchoolInfo;	//全局保存的在校认证信息
	
	//从相册中上传
	public static final int TO_SELECT_PHOTO1 = 3;//选择本地照片的请求代码
	@ViewInject(id=R.id.act_registe_imagelayout1)	
	private LinearLayout imagelayout1;
	@ViewInject(id=R.id.act_registe_noimage1)	
	private ImageView imageView1;
	@ViewInject(id=R.id.act_registe_text1)	
	private TextView textView1;
	
	/**
	 * Null until a photo is picked here or restored from the global model in echoPhoto; submitting
	 * requires it to be non-empty.
	 */
	private String picPath1=null; //第一张照片在手机上的路径	
	
	private String picPath1_Old=null;
	
	/**  上传文件至Server的地址  **/
	private static String requestURL = "https://www.lender.example/mapi/index.php?act=upload_file";
	
	/**  图片处理类  **/
	private ImageFactory mImageFactory = new ImageFactory();
	/**
	 * Static, so it outlives a single instance; each replacement recycles the previous bitmap
	 * first, so only one preview bitmap stays alive.
	 */
	private static Bitmap bm1 = null;
	/**  进度条  **/
	private ProgressDialog 	progressDialog;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE =  2;  //上传文件结束
	/**  标识是否上传完毕  **/
	private boolean uploadDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_credit_school);
		SDIoc.injectView(this);
		
		// Must run before getImagePath, which reads from mSchoolInfo.
		mSchoolInfo = App.getApplication().getmSchoolInfo();	//在进入时先获取全局变量中保存的信息
		getImagePath();
		init();
		Log.d(TAG,"初始化时picPath1:"+picPath1_Old);
	}
	

	
	private void init(){
		initTitle();
		submitClick();		
		initIntentData();
		progressDialog=new ProgressDialog(this);
		
		
	}
	
	/**
	 * 初始化接收的数据
	 */
	private void initIntentData()
	{

	}
	
	@Override
	protected void onStart() {
		// Runs on every start, so once a path is known the preview is decoded from disk again each
		// time.
		echoPhoto();
		super.onStart();
	}
	
	/**
	 * 回显照片信息
	 */
	private void echoPhoto(){
		if(mSchoolInfo == null){
			mSchoolInfo = App.getApplication().getmSchoolInfo();
		}
		// Falls back to the global path only when nothing was chosen in this instance, so a fresh
		// selection is not replaced by the stored one.
		if(picPath1 == null){
			picPath1 = mSchoolInfo.getPicPath1();
		}
		if(picPath1 != null){
			try {
				Bitmap bm= mImageFactory.ratio(picPath1, 300, 150);
				if(bm1!=null){
					bm1.recycle();
				}
				bm1=bm;

			} catch (Throwable e) {
				SDToast.showToast("上次选择的图片不在手机上了！");
				return;
			}
			textView1.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
			imageView1.setImageBitmap(bm1);		
		}
	}
	

	/**
	 * 初始化顶部标题栏
	 */
	private void initTitle()
	{
		mTitle.setTitle("在校认证");
		
		mTitle.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View button)
			{
				// Only the local path is saved here; the server URL is saved only after a
				// successful upload, in saveImagePath.
				mSchoolInfo.setPicPath1(picPath1);	//保存照片在手机上的路径到全局变量中，下次打开时回显
				Log.d(TAG,"返回时保存的picPath1："+picPath1_Old);
				Intent intent1 = new Intent(CreditSchoolActivity.this, SecondNeedMoneyRegisteConfirmActivity.class);
				startActivity(intent1);
				finish();
			}
		}, null);
	}
	
	/**
	 * 绑定按钮点击事件
	 */
	private void submitClick() {
		mBtnSubmit.setOnClickListener(this);
		imagelayout1.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.act_registe_imagelayout1:
				Intent intent1 = new Intent(this, SelectPicActivity.class);
				startActivityForResult(intent1,TO_SELECT_PHOTO1);
				break;
			case R.id.act_btn_submit:
				// validateParams always returns true, so the outcome depends only on whether
				// picPath1 is set.
				if(validateParams())
				{
					//上传文件
					if(!TextUtils.isEmpty(picPath1)){						
						toUploadFile(picPath1,"1");
					}					
					if(TextUtils.isEmpty(picPath1)){
						SDToast.showToast("请上传学生证照片");
					}
					else{						
						// The upload is already running; the poller waits for its callback to set
						// the done flag.
						checkStatus();
					}
				}
				break;
		
		}
	}	
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		//选择本地照片的返回
		if(resultCode==RESULT_OK && reqCode==TO_SELECT_PHOTO1)
		{	
			// The picker returns the chosen file's path in the "photo_path" extra.
			String  mpicPath1 = data.getStringExtra("photo_path");
			try {
				//操作图片
				WindowManager wm = getWindowManager();
				int screenWidth = wm.getDefaultDisplay().getWidth();
				int screenHeight = wm.getDefaultDisplay().getHeight();
				// Source and destination are the same path, so the picked file is overwritten in
				// place with the compressed version.
				mImageFactory.compressImageAll(mpicPath1,mpicPath1,screenWidth,screenHeight,300);
				Bitmap bm=mImageFactory.ratio(mpicPath1, 300, 150);
				if(bm1!=null){
					bm1.recycle();
				}
				bm1=bm;
			} catch (Throwable e) {
				SDToast.showToast("照片太大，请更换!");
				return;
			}
			// Assigned only after the decode succeeds, so a failed pick keeps the earlier photo
			// and preview.
			picPath1= mpicPath1;	//统一赋值于picPath1
			Log.d(TAG,"学生证照片在手机上的路径是："+picPath1);
			textView1.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
			imageView1.setImageBitmap(bm1);			
			
		}

		
		super.onActivityResult(reqCode, resultCode, data);

	}
	
	// 图片压缩
		public Bitmap getBitmapFromFile(String dst, int w, int h){		
				if(!TextUtils.isEmpty(dst)){
					BitmapFactory.Options opts = null;
					// When either size is not positive, opts stays null and the image is decoded
					// at full size.
					if (w > 0 && h > 0){
						opts = new BitmapFactory.Options();
						// A bounds-only pass fills outWidth and outHeight without allocating
						// pixels, so the sample size can be chosen before the real decode.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(dst,opts);
						// 计算图片缩放比例
						final int minSideLength = Math.min(w, h) ;
						// For w=300 and h=150, this passes a minimum side of 150 and a pixel limit
						// of 45000.
						opts.inSampleSize = computeSampleSize(opts, minSideLength, w*h);
						opts.inJustDecodeBounds = false;
						opts.inInputShareable=true;
						opts.inPurgeable = true;
					}
					try {
						return BitmapFactory.decodeFile(dst, opts);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				return null;
			}
	// 图片压缩
		public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
		{
				int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);
				int roundedSize;
				// Small factors are rounded up to a power of two (5 becomes 8), while larger ones
				// are rounded up to a multiple of 8 (13 becomes 16).
				if (initialSize <= 8){
					roundedSize = 1;
					while (roundedSize < initialSize)
					{
						roundedSize <<= 1;
					}
				}else {
					roundedSize = (initialSize + 7) / 8 * 8;
				}
				return roundedSize;
		}
		 private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels)
		 {
				double w = options.outWidth;
				double h = options.outHeight;
				
				// A pixel limit of -1 means no limit; otherwise a 3000x2000 image with a
				// 45000-pixel limit gives ceil(sqrt(133.3)) = 12.
				int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
				// A side of -1 gives a cap of 128; otherwise the same image with side 150 gives
				// min(20, 13) = 13.
				int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));
				// When the two bounds conflict, the pixel-count bound wins, so the decoded image
				// never exceeds the pixel limit.
				if (upperBound < lowerBound) 
				{
					return lowerBound;
				}
				if ((maxNumOfPixels == -1) && (minSideLength == -1))
				{
					return 1;
				} 
				else if (minSideLength == -1) 
				{
					return lowerBound;
				} 
				else
				{
					// In the 3000x2000 example, 13 is returned here and computeSampleSize turns it
					// into 16.
					return upperBound;
				}
		 }
			//缩小按比例
			public static Bitmap resizeBitmap(Bitmap bitmap,int tarWidth){
				
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// The height/width ratio keeps the aspect ratio: 1000x500 resized to width 200
				// gives 200x100, a scale of 0.2 on both axes.
				float temp = (float)height/(float)width;
				int newWidth = tarWidth;
				int newHeight = (int)(newWidth*temp);
				        // 计算缩放比例
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				        // 得到新的图片
				Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				// The input bitmap is recycled, so callers must not use it after this call.
				bitmap.recycle();
				return newbm;
			}

	/**
	 * 校验输入的注册参数
	 * @return 输入合法性标志，true - 信息无误，false - 信息填写有误
	 */
	private boolean validateParams()
	{
		
		return true;
	}
	
	
	@Override
	public void onBackPressed() {
	// Unlike the title back button, this does not save picPath1 to the global model.
	Intent intent = new Intent(this, SecondNeedMoneyRegisteConfirmActivity.class);
	startActivity(intent);
	finish();
		super.onBackPressed();

	}

	/* 上传文件至Server的方法 */
	private void toUploadFile(String picPath,String no)
	{
		// Clears the done flag before starting, so the poller waits for this upload's result and
		// not a previous one.
		setUploadStatus(false);
		progressDialog.setMessage("正在上传照片...");
		progressDialog.show();

		String fileKey = "mpic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
		
		LocalUserModel localUser = App.getApplication().getmLocalUser();
        
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", localUser.getUserName());
		params.put("pwd",localUser.getUserPassword());
		// picno is echoed back in the response, and onUploadDone uses it to match the URL to the
		// first photo.
		params.put("picno", no);		
		params.put("file_key", fileKey);
		params.put("r_type", String.valueOf(0));
		uploadUtil.uploadFile(picPath, fileKey, requestURL, params);
	}

	//上传服务器响应回调
	@Override
	public void onUploadDone(int responseCode, String message) {
		if(responseCode == UploadUtil.UPLOAD_SUCCESS_CODE)
		{
			try
			{
				/** 解析使用 message **/
				FileUploadModel actModel = JSON.parseObject(MiGBase64.decode(message), FileUploadModel.class);

				if(!SDInterfaceUtil.isActModelNull(actModel))
				{
					switch (actModel.getResponse_code())
					{
						case 1:
							if("1".equals(actModel.getPicno()))
							{
							mStrImg1=actModel.getUrl();
							Log.d(TAG,"学生证照片在服务器上的路径为："+mStrImg1);
							}
	
							// If a photo was chosen but no URL came back, the flag stays false and
							// the dialog stays open until the poller's 60-second deadline.
							if(!TextUtils.isEmpty(picPath1)&& TextUtils.isEmpty(mStrImg1))
							{
								break;
							}
							else{
							setUploadStatus(true);
							progressDialog.dismiss();
							SDToast.showToast("提交成功！",0);
							saveImagePath();	//保存照片路径到全局变量中
							Intent intent1 = new Intent(this, SecondNeedMoneyRegisteConfirmActivity.class);
							startActivity(intent1);
							finish();
							}
							break;
						default:
							// Marking the upload done stops the poller without its timeout toast,
							// since the server error is shown here instead.
							setUploadStatus(true);
							progressDialog.dismiss();
							if(!TextUtils.isEmpty(actModel.getShow_err()))
							{
								SDToast.showToast(actModel.getShow_err());
							}
							else
							{
								SDToast.showToast("提交失败，请重试");
							}
							break;
					}
				}
			}
			catch (Exception e)
			{
				// A parse failure leaves the done flag false, so the poller later shows its
				// timeout message.
				e.printStackTrace();
			}
		}
		else
		{
			// A failed upload shows its message but leaves the flag false, so the poller still
			// runs until its deadline.
			SDToast.showToast(message);
		}
	}
	
	@Override
	public void onUploadProcess(int uploadSize)
	{
	}
	
	@Override
	public void initUpload(int fileSize)
	{
	}
	
	private void checkStatus()
	{
		new Thread() {
			@Override
			public void run()
			{
				// The deadline is 60,000 ms from the moment submit was pressed; the loop checks it
				// every 100 ms.
				long max  = System.currentTimeMillis() + 60 * 1000;  //60秒之后提示上传失败
				
				while(true)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (Exception e)
					{
						
					}
					
					if(System.currentTimeMillis() >= max || isUploadDone())
					{
						break;
					}
				}

				progressDialog.dismiss();
				
				// The network toast appears only when the deadline passed without any callback
				// marking the upload done.
				if(!isUploadDone())
				{
					SDToast.showToast("网络不给力，请重新提交！");
				}
			}
		}.start();
	}
	
	/**
	 * Synchronized because the upload callback writes the flag while the polling thread reads it.
	 */
	private synchronized void setUploadStatus(boolean uploadDone)
	{
		this.uploadDone = uploadDone;
	}
	
	private synchronized boolean isUploadDone()
	{
		return uploadDone;
	}
	
	/**
	 * Called only after a successful upload, so the global model gets both the server URL and the
	 * local path together.
	 */
	private void saveImagePath(){
		
		mSchoolInfo.setmStrImg1(mStrImg1);	//为全局变量mSchoolInfo设置获取到的照片服务器路径1值
		mSchoolInfo.setPicPath1(picPath1);	//保存照片路径到全局变量中1
		Log.d(TAG,"保存的picPath1: "+picPath1);
	}
	
	private void getImagePath(){
		picPath1_Old=mSchoolInfo.getPicPath1();
		Log.d(TAG,"全局变量中的picPath1_Old："+picPath1_Old);
		
	}
	 /**
	  * 压缩图片
	  */
	 private Bitmap compressImage(Bitmap image) 
	 {	
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		 image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		 int options = 100;        
		 // Integer KB division means sizes up to 101*1024-1 bytes count as 100 and end the loop;
		 // the first retry still uses quality 100, and quality drops by 10 on each later pass.
		 while (baos.toByteArray().length / 1024 > 100) {          // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			 baos.reset();           // 重置baos即清空baos                
			 image.compress(Bitmap.CompressFormat.JPEG, options, baos);         
			 options -= 10;      
		   }        
		 ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());       // 把压缩后的数据存放到isBm中
		 Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);   // 把ByteArrayInputStream数据生成图片
		 return bitmap;   
		 }
	 
	
}
