/*
 * Shows a recharge screen where the user types an amount and picks a bank, then hands off to a web
 * page that carries out the payment. onCreate injects the views, wires the title bar and button,
 * fires an asynchronous bank-list request and attaches a PayFragment to the online container. The
 * parsed response is kept in actModel, and its bank list is given to the fragment. Clicking
 * recharge checks the amount and the loaded list and takes the first bank flagged selected. It
 * then builds a query URL with user id, bank id, amount and login credentials, opens it in a web
 * view activity and closes this screen.
 */
package com.caltetra.p2p;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.ta.sunday.http.impl.MSDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.customview.ClearEditText;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.fragment.PayFragment;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.Uc_InchargeActModel2;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 充值
 *
 */
public class RechargeActivity2 extends BaseActivity implements View.OnClickListener{

	@ViewInject(id=R.id.act_recharge_title)
	private SDSimpleTitleView mTitle=null;
	@ViewInject(id=R.id.act_recharge_edt_money_recharge)
	private ClearEditText mEdtMoneyRecharge=null;
	@ViewInject(id=R.id.act_recharge_frame_container_pay)
	private FrameLayout mFrameContainerPayOnline=null;
	@ViewInject(id=R.id.act_recharge_frame_container_pay_offline)
	private FrameLayout mFrameContainerPayOffline=null;
	@ViewInject(id=R.id.act_recharge_btn_recharge)
	private Button mBtnRecharge=null;

	private PayFragment mFragPay=null;
	/** 充值的钱*/
	private String mStrRechargeMoney=null;

	/**
	 * Last parsed bank-list response; it stays null until a request succeeds, and validateParam
	 * refuses to proceed while it or its list is null or empty.
	 */
	private Uc_InchargeActModel2 actModel =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSdContentView(R.layout.act_recharge2);
		SDIoc.injectView(this);
		init();
	}

	private void init()
	{
		initTitle();
		initTabs();
		registeClick();
		requestData();
		bindData();
	}

	private void bindData() {
		mFragPay = new PayFragment();
		addFragment(mFragPay,R.id.act_recharge_frame_container_pay);
	}

	/**
	 * 请求数据
	 */
	private void requestData()
	{
		LocalUserModel user = App.getApplication().getmLocalUser();
		// Without a complete local login no request is sent, so actModel stays null and every
		// recharge attempt stops at the bank check.
		if (user != null && user.getUserName() != null && user.getUserPassword()!=null) {
			Map<String, Object> mapData=new HashMap<String, Object>();

			mapData.put("act", "GetBankList");
			mapData.put("ctl", "collocation");

			RequestModel model=new RequestModel(mapData);
			model.setmResponseDataType(1);
			model.setmRequestDataType(1);

			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler(){
				private Dialog nDialog = null;

				@Override
				public Object onSuccessInRequestThread(int statusCode,
													   Header[] headers, String content) {
					if(content!=null) {
						// Keys are renamed before parsing so they bind to the model's mp-prefixed
						// properties, e.g. {"pErrCode":"0000"} becomes {"mpErrCode":"0000"}; these
						// regex patterns contain no metacharacters, so they match literally.
						content = content.replaceAll("pErrCode","mpErrCode").replaceAll("pErrMsg","mpErrMsg").replaceAll("pBankList","mpBankList");
					}
					Uc_InchargeActModel2 model = JSON.parseObject(content, Uc_InchargeActModel2.class);
					return model;
				}

				@Override
				public void onStartInMainThread(Object result) {
					// 显示加载框
					nDialog = mDialogUtil
							.showLoading("请稍候...");
				}

				@Override
				public void onFinishInMainThread(Object result) {
					if (nDialog != null) {
						nDialog.cancel();
					}
				}

				@Override
				public void onSuccessInMainThread(int statusCode, Header[] headers, String content,
												  Object result) {
					actModel = (Uc_InchargeActModel2)result;
					if (actModel != null) {
						// The fragment gets the list only when the error code equals "0000" and
						// the list is non-empty; any other code shows nothing, though actModel
						// still keeps the response.
						if ("0000".equals(actModel.getMpErrCode()) && actModel.getBankList() != null && actModel.getBankList().size() > 0) {
							mFragPay.setmListModel(actModel.getBankList());
						}
					}
					else {
						SDToast.showToast("接口访问失败或者json解析出错!");
					}
				}
			});
			InterfaceServer.getInstance().requestInterface(model, handler,true,true);
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle()
	{
		mTitle.setTitle("充值");
		mTitle.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View button) {
				finish();
			}
		}, null);
	}

	/**
	 * 初始化tabs
	 */
	private void initTabs()
	{
	}

	private void registeClick()
	{
		mBtnRecharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.act_recharge_btn_recharge:
			{
				clickRecharge();
			}
			break;
			default:
				break;
		}

	}

	/**
	 * 点击充值按钮
	 */
	private void clickRecharge()
	{
		if (validateParam()) {
			LocalUserModel user = App.getApplication().getmLocalUser();
			if (user != null && user.getUserName() != null && user.getUserPassword()!=null) {
				Uc_InchargeActModel2.Bank tBank = null;
				// validateParam has already ensured the list is non-null and non-empty; the first
				// bank flagged selected wins.
				for(Uc_InchargeActModel2.Bank bank:actModel.getBankList()) {
					if (bank.isSelect()) {
						tBank=bank;
						break;
					}
				}
				if (tBank == null) {
					SDToast.showToast("请选择充值银行!");
					return;
				}

				String url = "https://www.lending-site.example/index.php";

				url +="?ctl=collocation&act=DoDpTrade&user_type=0";
				url += "&user_id=" + user.getId();
				url += "&pTrdBnkCode=" + tBank.getId();
				// The amount is appended exactly as typed; validateParam only required it to be
				// non-empty.
				url += "&pTrdAmt=" + mStrRechargeMoney;
				url += "&email=" + user.getUserName();
				url += "&pwd=" + user.getUserPassword();

				Intent intent=new Intent(this, ProjectDetailWebviewActivity.class);
				intent.putExtra("extra_url", url);
				intent.putExtra("extra_title","支付");
				startActivity(intent);
				// Finishing removes this screen, so going back from the payment page does not
				// return here.
				finish();
			}
		}else{
			return;
		}

	}

	/**
	 * 验证参数
	 * @return
	 */
	private boolean validateParam()
	{
		boolean res=false;
		// Caches the amount for clickRecharge, which reads it only after this returns true; the
		// amount is checked before the bank list, so an empty field is reported first.
		mStrRechargeMoney=mEdtMoneyRecharge.getText().toString();
		if (TextUtils.isEmpty(mStrRechargeMoney)) {
			SDToast.showToast("请输入充值金额!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtMoneyRecharge, true);
		}else if (actModel == null || actModel.getBankList() == null || actModel.getBankList().size() == 0) {
			SDToast.showToast("请选择充值银行!");
		}else {
			res=true;
		}
		return res;
	}

}
