// Stand-in for the SunDay framework's model-bound HTTP callback: made for a request model, it hands
// each stage on to the screen's handler.
package com.ta.sunday.http.impl;

import com.caltetra.p2p.model.RequestModel;

import org.apache.http.Header;

public class MSDAsyncHttpResponseHandler extends SDAsyncHttpResponseHandler {
    private final SDAsyncHttpResponseHandler handler;

    public MSDAsyncHttpResponseHandler(RequestModel model, SDAsyncHttpResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStartInMainThread(Object result) {
        handler.onStartInMainThread(result);
    }

    @Override
    public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
        return handler.onSuccessInRequestThread(statusCode, headers, content);
    }

    @Override
    public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
        handler.onSuccessInMainThread(statusCode, headers, content, result);
    }

    @Override
    public void onFinishInMainThread(Object result) {
        handler.onFinishInMainThread(result);
    }
}
