/*
 * Loads the home screen data from App/GetHomeInfo and renders the credit gauge, product rows and
 * banner pager from it. init posts the request. On success it stores the parsed HomeBean both in
 * homeBean and globally, and calls showHome only while the fragment is attached. showHome fills
 * the products and starts the banner downloads. Reloads happen on resume or when the tab is shown
 * again, but only with a saved token and while the latest visibility hint is true. The click
 * handlers read homeBean, so they do nothing until a load has succeeded.
 */
package com.caltetra.p2p.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.caltetra.p2p.R;
import com.caltetra.p2p.activity.WebViewActivity;
import com.caltetra.p2p.adapter.HomeVPFragmentAdapter;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.HomeBean;
import com.caltetra.p2p.interfaces.HomeADItemClickListener;
import com.caltetra.p2p.network.RequestUrlConfig;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.view.HomeCircleView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：授信额度、公告、产品与轮播图
 */
public class HomeFragment extends BaseMainFragment implements View.OnClickListener, HomeADItemClickListener {

    private ViewPager vp_banner;
    private TextView tv_notice, tv_credit, tv_memo, tv_button;
    private HomeCircleView circle_view;
    private LinearLayout ll_products;
    /**
     * Latest parsed response. It is null until the first successful load, and onResume and onClick
     * use that as the "loaded yet" check.
     */
    private HomeBean homeBean;
    /**
     * The last visibility hint: onResume and onHiddenChanged reload only while this tab is the one shown,
     * as RefundFragment and MeFragment do.
     */
    private boolean isHomeLoading = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews() {
        vp_banner = (ViewPager) findViewById(R.id.vp_banner);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        circle_view = (HomeCircleView) findViewById(R.id.circle_view);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_button = (TextView) findViewById(R.id.tv_button);
        ll_products = (LinearLayout) findViewById(R.id.ll_products);
        tv_notice.setOnClickListener(this);
        tv_button.setOnClickListener(this);
    }

    /**
     * 加载首页数据，保存为全局的HomeInfo
     */
    @Override
    public void init() {
        Map<String, String> map = new HashMap<>();
        // An empty string is sent when no token is saved; the request is not skipped.
        map.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        map.put("FromType", "Android");
        VolleyRequest.RequestPost("App/GetHomeInfo", "cancel", map, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("首页" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only when State is true is data parsed; otherwise the server's Msg is shown.
                    // A missing key or malformed JSON throws into the catch below and is only
                    // printed, so the screen keeps what it showed before.
                    if (jsonObject.getBoolean("State")) {
                        homeBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), HomeBean.class);
                        // The global copy is updated even when the fragment is detached. Only the
                        // view work is skipped, because the views may no longer be usable.
                        XSApplication.setHomeInfo(homeBean);
                        if (isAdded()) {
                            showHome();
                        }
                    } else if (isAdded()) {
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isAdded()) {
                    ToastUtils.showLong(getContext(), "请求失败");
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isHomeLoading = isVisibleToUser;
    }

    /**
     * Back from another screen: reloads what was loaded before (the first load comes from onViewCreated).
     */
    @Override
    public void onResume() {
        super.onResume();
        // homeBean != null means an earlier load succeeded, so a first load that failed or is
        // still pending is not retried from here.
        if (homeBean != null && !TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", "")) && isHomeLoading) {
            init();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this does not require homeBean, so showing the tab again also retries
        // after a failed first load.
        if (!hidden && !TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", "")) && isHomeLoading) {
            init();
        }
    }

    private void showHome() {
        // The notice is hidden when it has no link, because tapping it only opens that link.
        tv_notice.setVisibility(TextUtils.isEmpty(homeBean.getNoticeLinkUrl()) ? View.GONE : View.VISIBLE);
        tv_credit.setText("¥" + homeBean.getCreditGranting());
        tv_memo.setText(homeBean.getPageMemo());
        tv_button.setText(homeBean.getButtonText());
        circle_view.setStartAngle(135);
        circle_view.setInitialSweepAngle(270);
        circle_view.setSpaceAngle(27);
        circle_view.setAvailableLimitDescribe(homeBean.getCreditGrantingMemo());
        circle_view.setAvailableLimit(parseMoney(homeBean.getCreditGranting()));
        // The arc is all or nothing: the full 270 when the parsed credit is above 0, otherwise 0.
        // For example, "5000" gives a limit of 5000 and an angle of 270, while "0" or unparseable
        // text gives 0 and 0.
        circle_view.setAvailableLimitAngle(parseMoney(homeBean.getCreditGranting()) > 0 ? 270 : 0);
        showProducts();
        loadBanners();
    }

    /**
     * Returns 0 for null or text that is not a number. Float.parseFloat throws
     * NullPointerException on null and NumberFormatException otherwise, and both are caught. For
     * example, "1,000" yields 0 because of the comma.
     */
    private float parseMoney(String money) {
        try {
            return Float.parseFloat(money);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 产品按钮可用时按GoPage打开，借款界面带上期数month
     */
    private void showProducts() {
        // Old rows are removed first, so a reload replaces the product rows instead of appending
        // to them.
        ll_products.removeAllViews();
        if (homeBean.getProductList() == null) {
            return;
        }
        for (final HomeBean.ProductListBean product : homeBean.getProductList()) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_home_product, ll_products, false);
            ((TextView) item.findViewById(R.id.product_name)).setText(product.getName());
            ((TextView) item.findViewById(R.id.product_deadline)).setText(product.getDeadLine());
            ((TextView) item.findViewById(R.id.product_amount)).setText(product.getSurplusCreditGranting());
            TextView button = (TextView) item.findViewById(R.id.product_button);
            button.setText(product.getButtonText());
            // While disabled, the button does nothing when tapped. The item listener added below
            // makes a tap elsewhere on the row show ButtonMessage instead.
            button.setEnabled(product.isButtonIsTrue());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    // Route.ToPath receives the product's Number under "month" together with the
                    // target page name.
                    extras.putInt("month", product.getNumber());
                    Route.ToPath(getActivity(), product.getButtonGoPage(), extras);
                }
            });
            if (!product.isButtonIsTrue()) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showLong(getContext(), product.getButtonMessage());
                    }
                });
            }
            ll_products.addView(item);
        }
    }

    /**
     * 轮播图全部下载后交给ViewPager
     */
    private void loadBanners() {
        final List<HomeBean.BannerListBean> banners = homeBean.getBannerList();
        if (banners == null || banners.isEmpty()) {
            vp_banner.setVisibility(View.GONE);
            return;
        }
        // Each download writes to its own index, so the pager order matches the banner list order
        // whichever image arrives first.
        final Bitmap[] bitmaps = new Bitmap[banners.size()];
        for (int i = 0; i < banners.size(); i++) {
            final int index = i;
            // Max width and height of 0 make Volley decode each image at full size.
            XSApplication.getRequestQueue().add(new ImageRequest(RequestUrlConfig.resolve(banners.get(i).getImageUrl()),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            // Each arrival rebuilds the list and returns at the first empty slot,
                            // so only the arrival that completes the set creates the adapter. For
                            // example, with 3 banners arriving as 2, 0, 1: after 2 and 0 slot 1 is
                            // still null; after 1 all three are present and the adapter is set
                            // once. If any download fails, its slot stays null and no adapter is
                            // set for that load.
                            bitmaps[index] = bitmap;
                            List<Bitmap> list = new ArrayList<>();
                            for (Bitmap b : bitmaps) {
                                if (b == null) {
                                    return;
                                }
                                list.add(b);
                            }
                            // Images can arrive after the fragment is detached, and
                            // getChildFragmentManager needs it attached.
                            if (isAdded()) {
                                vp_banner.setVisibility(View.VISIBLE);
                                vp_banner.setAdapter(new HomeVPFragmentAdapter(getChildFragmentManager(), list, HomeFragment.this));
                            }
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("banner " + error.getMessage());
                }
            }));
        }
    }

    @Override
    public void onItemClick(int p) {
        // p indexes the current homeBean's banner list. The pages were built from the bitmaps in
        // that same list order.
        HomeBean.BannerListBean banner = homeBean.getBannerList().get(p);
        startWeb(banner.getTitle(), banner.getLinkUrl());
    }

    private void startWeb(String title, String url) {
        // Null or empty URLs open nothing, so banners and the notice without links do nothing when
        // tapped.
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", title).putExtra("url", url));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful load are ignored.
        if (homeBean == null) {
            return;
        }
        if (v.getId() == R.id.tv_notice) {
            startWeb("公告", homeBean.getNoticeLinkUrl());
        } else if (v.getId() == R.id.tv_button) {
            // The main button routes by ButtonGoPage without extras, unlike the product buttons,
            // which pass month.
            Route.ToPath(getActivity(), homeBean.getButtonGoPage());
        }
    }
}
