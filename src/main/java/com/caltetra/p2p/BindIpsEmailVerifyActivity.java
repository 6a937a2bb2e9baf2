/*
 * Verifies an email address in two steps: request a code sent to that address, then submit the
 * address with the code. Both requests are built as maps with "ctl" and "act" keys and data types
 * set to 1. Each response is parsed into an AjaxBaseActModel on the request thread, while a
 * loading dialog is shown. A successful code request starts the send button's countdown. A
 * successful verification closes the screen. mStrEmail is shared by both flows, and each
 * validation method refreshes it from the input box before its request is built.
 */
package com.caltetra.p2p;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.ta.sunday.http.impl.MSDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.caltetra.p2p.customview.ClearEditText;
import com.caltetra.p2p.customview.SDSendValidateButton;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.AjaxBaseActModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 邮箱验证界面
 */
public class BindIpsEmailVerifyActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.act_registe_title)
	private SDSimpleTitleView mTitle = null;

	@ViewInject(id = R.id.act_verify_edt_email)
	private ClearEditText mEdtEmail = null;
	@ViewInject(id = R.id.act_verify_edt_validate_code)
	private ClearEditText mEdtValidateCode = null;
	@ViewInject(id = R.id.act_verify_btn_sand_validate)
	private SDSendValidateButton mBtnSendValidate = null;

	@ViewInject(id = R.id.act_verify_btn)
	private Button mBtnVerify = null;

	/**
	 * Filled by the validation methods right before each request, so they always hold the current
	 * input.
	 */
	private String mStrEmail = null;
	private String mStrValidateCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bind_ips_email_verify);
		SDIoc.injectView(this);
		init();
	}

	private void init() {
		initTitle();
		initSendValidateButton();
		registeClick();
	}

	/**
	 * The send button's click reaches requestValidateCode through this listener, not through
	 * onClick, because registeClick registers only the verify button.
	 */
	private void initSendValidateButton() {
		mBtnSendValidate.setmEnableString("获取验证码");
		mBtnSendValidate.setmEnableColor(Color.WHITE);
		mBtnSendValidate.setmDisableColor(Color.WHITE);
		mBtnSendValidate
				.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {

					@Override
					public void onTick() {
					}

					@Override
					public void onClickSendValidateButton() {
						requestValidateCode();
					}
				});
	}

	/**
	 * Nothing is sent unless the email is present and passes StringUtils.checkEmail.
	 */
	protected void requestValidateCode() {
		if (validateSendValidateCodeParams()) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("ctl", "ajax");
			mapData.put("act", "get_email_verifys");
			mapData.put("user_email", mStrEmail);
			RequestModel model = new RequestModel(mapData);
			model.setmRequestDataType(1);
			model.setmResponseDataType(1);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
					model, new SDAsyncHttpResponseHandler() {
						private Dialog nDialog = null;

						@Override
						public Object onSuccessInRequestThread(int statusCode,Header[] headers, String content) {
							// A parse exception is swallowed, leaving model null, and that null is
							// passed on as the main-thread result.
							AjaxBaseActModel model = null;
							try {
								model = JSON.parseObject(content,AjaxBaseActModel.class);
							} catch (Exception e) {
							}
							return model;
						}

						@Override
						public void onStartInMainThread(Object result) {
							nDialog = mDialogUtil.showLoading("正在请求验证码...");
						}

						// Dismisses the loading dialog saved in onStartInMainThread once the
						// request finishes.
						@Override
						public void onFinishInMainThread(Object result) {
							if (nDialog != null) {
								nDialog.dismiss();
							}
						}

						@Override
						public void onSuccessInMainThread(int statusCode,Header[] headers, String content,Object result) {
							AjaxBaseActModel actModel = (AjaxBaseActModel) result;
							if (!SDInterfaceUtil.isAjaxActModelNull(actModel)) 
							{
								// Only status 1 starts the countdown, so after a failed request
								// the button stays ready to send again. The server's info text is
								// shown in both cases.
								switch (actModel.getStatus()) {
								case 1:
									// 验证码请求成功
									mBtnSendValidate.startTickWork();
									break;
								default:
									break;
								}
								SDToast.showToast(actModel.getInfo());
							}
						}
					});
			InterfaceServer.getInstance().requestInterface(model, handler,
					true, true);
		}
	}

	private void initTitle() {
		mTitle.setTitle("邮箱验证");
		mTitle.setLeftButton("返回", R.drawable.ic_header_left,
				new SDSimpleTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View button) {
						finish();
					}
				}, null);
	}

	private void registeClick() {
		mBtnVerify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_verify_btn:
			clickVerify();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the email and code to "saveemail" only after validateRegisteParams passes.
	 */
	private void clickVerify() {
		if (validateRegisteParams()) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("ctl", "uc_account");
			mapData.put("act", "saveemail");
			mapData.put("email", mStrEmail);
			mapData.put("code", mStrValidateCode);
			RequestModel model = new RequestModel(mapData);
			model.setmRequestDataType(1);
			model.setmResponseDataType(1);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
					model, new SDAsyncHttpResponseHandler() {
						private Dialog nDialog = null;

						@Override
						public Object onSuccessInRequestThread(int statusCode,
								Header[] headers, String content) {
							AjaxBaseActModel model = null;
							try {
								model = JSON.parseObject(content,
										AjaxBaseActModel.class);
							} catch (Exception e) {
							}
							return model;
						}

						@Override
						public void onStartInMainThread(Object result) {
							nDialog = mDialogUtil.showLoading("验证中...");
						}

						@Override
						public void onFinishInMainThread(Object result) {
							if (nDialog != null) {
								nDialog.dismiss();
							}
						}

						@Override
						public void onSuccessInMainThread(int statusCode,
								Header[] headers, String content, Object result) {
							AjaxBaseActModel actModel = (AjaxBaseActModel) result;
							if (!SDInterfaceUtil.isAjaxActModelNull(actModel)) {
								// Status 1 shows a fixed message and closes this screen. Any other
								// status shows the server's info text and keeps the form open for
								// another try.
								switch (actModel.getStatus()) {
								case 1:
									SDToast.showToast("邮箱已验证");
									BindIpsEmailVerifyActivity.this.finish();
									break;
								default:
									SDToast.showToast(actModel.getInfo());
									break;
								}
							}
						}
					});
			InterfaceServer.getInstance().requestInterface(model, handler,
					true, true);
		}
	}

	/**
	 * Checks only the email, because the code does not exist yet when requesting one.
	 */
	private boolean validateSendValidateCodeParams() {
		boolean valid = false;
		mStrEmail = mEdtEmail.getText().toString();

		if (TextUtils.isEmpty(mStrEmail)) {
			SDToast.showToast("邮箱不能为空!");
			SDUIUtil.showInputMethod(this, mEdtEmail,
					true);
		} else if (!StringUtils.checkEmail(mStrEmail)) {
			SDToast.showToast("邮箱格式不正确!");
			SDUIUtil.showInputMethod(this, mEdtEmail,
					true);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Re-reads the email as well as the code, so an address edited after requesting the code is
	 * what gets submitted. Checks run in order: empty email, email format, then empty code.
	 */
	private boolean validateRegisteParams() {
		boolean valid = false;

		mStrEmail = mEdtEmail.getText().toString();
		mStrValidateCode = mEdtValidateCode.getText().toString();

		if (TextUtils.isEmpty(mStrEmail)) {
			SDToast.showToast("邮箱不能为空!");
			SDUIUtil.showInputMethod(this, mEdtEmail,
					true);
		} else if (!StringUtils.checkEmail(mStrEmail)) {
			SDToast.showToast("邮箱格式不正确!");
			SDUIUtil.showInputMethod(this, mEdtEmail,
					true);
		} else if (TextUtils.isEmpty(mStrValidateCode)) {
			SDToast.showToast("验证码不能为空!");
			SDUIUtil.showInputMethod(this,
					mEdtValidateCode, true);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
