/*
 * Gives screens a shared frame: a status-bar spacer, a title bar with a back button, a network tip
 * and a remind banner, with the subclass layout inflated into a container. A subclass calls
 * setBaseContentView to add its layout and baseInitView to bind the shared views; the title, color
 * and back-button setters need those bindings. Two receivers are registered on resume and removed
 * on pause, so they only run in the foreground: one toggles the network tip on connectivity
 * changes, the other toggles the banner from a custom broadcast. Loading and network dialogs are
 * kept in fields and dismissed on destroy. Permission results go through PermissionsUtil back to
 * the callback methods.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.PermissonResultCallback;
import com.caltetra.p2p.utils.BackBaseUtils;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PermissionsUtil;
import com.caltetra.p2p.utils.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 基类Activity：统一标题栏与网络状态提示，销毁时关闭对话框以防止window leak
 */
public class MeBaseActivity extends Activity implements PermissonResultCallback {
	private static final String TAG = "BaseActivity";

	/**
	 * Frame that receives the subclass layout; it is looked up only when setBaseContentView runs.
	 */
	private FrameLayout layout_container;
	private LinearLayout status_bar;
	private RelativeLayout top_bar;
	private ImageView right_img;
	private TextView tv_right;
	private ImageView back_img;
	private TextView title, global_remind;

	private TextView network_tip;
	private View title_bottom_divider;

    /**
     * Kept so onDestroy can dismiss it; showNetWorkDialog replaces it only when it is null or no
     * longer showing.
     */
    private Dialog netWorkDialog;
	/**
	 * Created lazily by showLoading and reused by every later call until onDestroy clears it.
	 */
	private Dialog loadingDialog;
	/**
	 * Created in baseInitView; drives the confirmation dialog behind both save-back click
	 * handlers.
	 */
	private BackBaseUtils accreditBaseUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the shared frame; setBaseContentView and baseInitView look up views inside it,
		// so they only work after this call.
		setContentView(R.layout.activity_base);
	}

	/**
	 * Until this runs, back_img, title, top_bar and the other view fields are null, so
	 * setTitleText, setTitleBarDark and every back-click setter must be called after it.
	 */
	public void baseInitView() {
		accreditBaseUtils = new BackBaseUtils(this);
		title_bottom_divider = findViewById(R.id.title_bottom_divider);
		top_bar = (RelativeLayout) findViewById(R.id.top_bar);
		status_bar = (LinearLayout) findViewById(R.id.status_bar);

		network_tip = (TextView) findViewById(R.id.network_tip);
		global_remind = (TextView) findViewById(R.id.global_remind);
		tv_right = (TextView) findViewById(R.id.tv_right);

		// Sets the spacer to the system status bar height so the title bar starts just below the
		// status bar.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
		linearParams.height = DisplayUtil.getStatusBarHeight(this);
		status_bar.setLayoutParams(linearParams);

		title = (TextView) findViewById(R.id.title_text);
		back_img = (ImageView) findViewById(R.id.back);
		back_img.setVisibility(View.VISIBLE);

		right_img = (ImageView) findViewById(R.id.right_img);
	}

	/**
	 * A back tap only closes this screen; setBackClick() does exactly the same.
	 */
	public void setBacknextClick() {
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置返回键：WebView可后退时后退，否则打开主页
	 */
	public void setBackClick(final WebView webView, final Context context) {
		// When the WebView has no history, the main screen is started through the given context;
		// finish is not called, so this activity stays on the stack.
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					context.startActivity(new Intent(MeBaseActivity.this, MainActivity.class));
				}
			}
		});
	}

	/**
	 * On API 19+ makes the status bar translucent, tints it white, then looks up a vendor-specific
	 * window flag by reflection and sets it for dark status icons; where that class or method is
	 * absent the exception is swallowed and only the tint applies.
	 */
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		Class<? extends Window> clazz = getWindow().getClass();
		try {
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
		} catch (Exception e) {
		}
	}

	/**
	 * On API 21+ drops the translucent flags and has the window paint the status bar in the given
	 * color. The one color compared below gets a stable full-screen layout; any other color also
	 * requests dark icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
	 */
	private void SetColorPrimaryDark(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (color == 0xff32e8a5) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			} else {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * Sets or clears only the translucent-status bit and leaves the other window flags alone;
	 * setAttributes is needed for the change to take effect.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Each call adds another child to the container, so two calls stack two layouts. Because
	 * inflate gets no parent, the root's layout_ attributes are ignored and addView gives the root
	 * the container's default parameters.
	 */
	public void setBaseContentView(int layout_id) {
		layout_container = (FrameLayout) findViewById(R.id.layout_container);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(layout_id, null);
		layout_container.addView(view);
	}

	public void setTitleText(String titleText) {
		title.setText(titleText);
	}

	/**
	 * On API 19+, true gives a theme-colored bar with white text, a white back icon and no
	 * divider, and false gives a white bar with default text, a black back icon and a divider.
	 * Below API 19 the bar is always white with default text, a white back icon and no divider,
	 * whatever enableDark is.
	 */
	public void setTitleBarDark(boolean enableDark) {
		if (Build.VERSION.SDK_INT >= 19) {
			if (enableDark) {
				top_bar.setBackgroundColor(getResources().getColor(R.color.colorTheme));
				title.setTextColor(getResources().getColor(R.color.white));
				back_img.setImageResource(R.mipmap.back_img_white);
				title_bottom_divider.setVisibility(View.GONE);
			} else {
				top_bar.setBackgroundColor(getResources().getColor(R.color.white));
				title.setTextColor(getResources().getColor(R.color.colorDefaultText));
				back_img.setImageResource(R.mipmap.back_img_black);
				title_bottom_divider.setVisibility(View.VISIBLE);
			}
		} else {
			top_bar.setBackgroundColor(getResources().getColor(R.color.white));
			title.setTextColor(getResources().getColor(R.color.colorDefaultText));
			back_img.setImageResource(R.mipmap.back_img_white);
			title_bottom_divider.setVisibility(View.GONE);
		}
	}
	
	public void setBackClick() {
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each back tap opens a confirmation through BackBaseUtils and sets a new listener after
	 * showing it. The callback does not check the position, so any click it reports starts the
	 * main screen, finishes this one and hides the dialog.
	 */
	public void setSaveBackClick() {
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accreditBaseUtils.initDialog("", 0);
				accreditBaseUtils.showDialog(0);
				accreditBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
					@Override
					public void onDialogClick(View v, int positon) {
						startActivity(new Intent(MeBaseActivity.this, MainActivity.class));
						finish();
						accreditBaseUtils.hideDialog();
					}
				});
			}
		});
	}

	//返回键
	public void setSaveBackClick2() {
		// Same confirmation flow as setSaveBackClick, but a click only finishes this screen and
		// does not start the main screen.
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accreditBaseUtils.initDialog("", 0);
				accreditBaseUtils.showDialog(0);
				accreditBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
					@Override
					public void onDialogClick(View v, int positon) {
						finish();
						accreditBaseUtils.hideDialog();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking and both receiver registrations are paired with onPause.
		MobclickAgent.onResume(this);
		registerBaseBoradcastReceiver();
		registerRemindReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Each unregister matches a register in onResume. Android throws when a receiver that is
		// not registered is unregistered, so the pairing must be kept.
		unRegisterBaseBoradcastReceiver();
		unRegisterRemindReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so neither dialog outlives the window; setting the field to null makes a
		// later show call build a fresh dialog.
		if (netWorkDialog != null) {
			netWorkDialog.dismiss();
			netWorkDialog = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * The device counts as online when either mobile or Wi-Fi is connected. Offline shows the tip
	 * with the no-network text, and online hides it.
	 */
	private BroadcastReceiver netStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			// Mobile info can be null on devices without mobile network support, so it is checked
			// before isConnected.
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!mobConnected && !wifiNetInfo.isConnected()) {
				if (network_tip != null) {
					network_tip.setVisibility(View.VISIBLE);
					network_tip.setText(getResources().getString(R.string.no_network));
				}
			} else if (mobConnected || wifiNetInfo.isConnected()) {
				network_tip.setVisibility(View.GONE);
			}
		}
	};

	// ----------net network
	public void registerBaseBoradcastReceiver() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netStatusReceiver, filter);
	}

	public void unRegisterBaseBoradcastReceiver() {
		if (netStatusReceiver != null) {
			unregisterReceiver(netStatusReceiver);
		}
	}

	// --------fuiou infoTip
	private BroadcastReceiver remindReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the custom action with type opened_fuiou is handled; other types fall through
			// the switch with no effect. A missing is_opened_fuiou extra reads as 0, which shows
			// the banner.
			if (intent.getAction().equals("COM.BASE.VIEW.ACTION")) {
				String type = intent.getStringExtra("type");
				int is_opened_fuiou;
				switch (type) {
				case "opened_fuiou":
					is_opened_fuiou = intent.getIntExtra("is_opened_fuiou", 0);
					if (is_opened_fuiou == 0) {
						global_remind.setVisibility(View.VISIBLE);
						global_remind.setText(getResources().getString(R.string.fuiou_tip));
					} else {
						global_remind.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	};

	/**
	 * The action string must match the one remindReceiver compares against.
	 */
	public void registerRemindReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("COM.BASE.VIEW.ACTION");
		registerReceiver(remindReceiver, myIntentFilter);
	}

	public void unRegisterRemindReceiver() {
		if (remindReceiver != null) {
			unregisterReceiver(remindReceiver);
		}
	}

	private void showNetWorkDialog(String content) {
		// A new dialog is built only when none exists or the old one is hidden, so repeated calls
		// while it shows do not stack dialogs.
		if (netWorkDialog == null || !netWorkDialog.isShowing()) {
			netWorkDialog = new Dialog(this, R.style.DialogStyle);
			View view = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);
			TextView title = (TextView) view.findViewById(R.id.title_text);
			TextView describe = (TextView) view.findViewById(R.id.describe);
			TextView confirm = (TextView) view.findViewById(R.id.confirm);
			confirm.setText(getResources().getString(R.string.confirm));
			title.setText(getResources().getString(R.string.network_tips));
			describe.setText(content);
			netWorkDialog.setContentView(view);
			netWorkDialog.setCanceledOnTouchOutside(false);
			Window mWindow = netWorkDialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			// The width is 80% of the screen's shorter side: the height in landscape, the width in
			// portrait. Division comes first, so 1080 px gives 1080/10*8 = 864, and 1085 px also
			// gives 864.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
			} else {
				lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
			}
			mWindow.setAttributes(lp);
			netWorkDialog.show();
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm only dismisses; the field still holds the hidden dialog, so the next
					// call sees isShowing false and rebuilds it.
					netWorkDialog.dismiss();
				}
			});
		}
	}

    /**
     * Builds the dialog once and shows it only if it is hidden, so nested calls show a single
     * dialog.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
	
    /**
     * This override and the startActivity override add no behavior; each only calls super.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * handlePermissionsResult receives this activity as its callback target; both callbacks are
     * empty here, so a subclass overrides them to act on a result.
     */
    @Override
    public void onPermissonSuccess(int requestCode, List<String> permission) {

    }

    @Override
    public void onPermissonFailed(int requestCode, List<String> permission) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("VV","onRequestPermissionsResult");
        PermissionsUtil.handlePermissionsResult(requestCode,permissions, grantResults, this);
    }
}
