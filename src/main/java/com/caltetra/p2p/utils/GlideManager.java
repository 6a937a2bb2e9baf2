/*
 * Loads a remote image into an ImageView through the application's shared Volley request queue.
 * The URL is resolved by RequestUrlConfig first, and the response callbacks set either the decoded
 * bitmap or the error drawable.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.network.RequestUrlConfig;

/**
 * 网络图片加载到ImageView
 */
public class GlideManager {

    public static void glideLoader(Context context, String url, ImageView imageView) {
        glideLoader(context, url, 0, 0, imageView);
    }

    /**
     * 加载中显示placeholder，失败显示error（0表示不设置）
     */
    public static void glideLoader(Context context, String url, int placeholder, final int error, final ImageView imageView) {
        // The placeholder is set at once and stays until a response or an error replaces it; 0
        // leaves the current image.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // A null or empty url skips the request and goes straight to the error image.
        if (url == null || url.length() == 0) {
            if (error != 0) {
                imageView.setImageResource(error);
            }
            return;
        }
        // Volley delivers both callbacks on the main thread, so the view can be set directly. The
        // 0, 0 size limits mean the bitmap is decoded at full resolution.
        XSApplication.getRequestQueue().add(new ImageRequest(RequestUrlConfig.resolve(url), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (error != 0) {
                    imageView.setImageResource(error);
                }
            }
        }));
    }
}
