// Stand-in for the SunDay framework's HTTP callback: the request's start, its answer parsed on the
// request thread, the parsed answer on the main thread, and its end.
package com.ta.sunday.http.impl;

import org.apache.http.Header;

public abstract class SDAsyncHttpResponseHandler {

    public void onStartInMainThread(Object result) {
    }

    public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
        return null;
    }

    public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
    }

    public void onFinishInMainThread(Object result) {
    }
}
