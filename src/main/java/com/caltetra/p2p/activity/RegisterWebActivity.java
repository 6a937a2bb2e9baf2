package com.caltetra.p2p.activity;

/**
 * 注册服务协议网页
 */
public class RegisterWebActivity extends WebViewActivity {
}
