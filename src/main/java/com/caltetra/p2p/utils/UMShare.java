/*
 * Builds share text from values saved through PreferenceUtils and hands it to the share
 * controller. setShareContent or setShareContent2 must run before performShare posts to a
 * platform.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：分享内容来自保存的share_*与推荐链接
 */
public class UMShare {

    /**
     * 各平台的应用key在友盟SDK中登记，这里无需另外配置
     */
    public static void configPlatforms(Activity activity, UMSocialService controller) {
    }

    /**
     * 应用分享：标题、内容与链接
     */
    public static void setShareContent(Activity activity, UMSocialService controller) {
        // Joins title, content and link with newlines; a missing value becomes an empty line.
        controller.setShareContent(PreferenceUtils.getString(activity, "share_title", "") + "\n"
                + PreferenceUtils.getString(activity, "share_content", "") + "\n"
                + PreferenceUtils.getString(activity, "share_url", ""));
    }

    /**
     * 推荐有礼分享：标题与推荐链接
     */
    public static void setShareContent2(Activity activity, UMSocialService controller) {
        // Uses the referral link saved under loadingurl in place of share_url.
        controller.setShareContent(PreferenceUtils.getString(activity, "share_title", "") + "\n"
                + PreferenceUtils.getString(activity, "loadingurl", ""));
    }

    public static void performShare(Activity activity, UMSocialService controller, SHARE_MEDIA platform) {
        controller.postShare(activity, platform);
    }
}
