package com.caltetra.p2p.activity;

/**
 * 推荐有礼活动横幅网页
 */
public class BannerActivity extends WebViewActivity {
}
