package com.caltetra.p2p.server;

/**
 * onSuccessInRequestThread runs first on the worker thread, and its return value is passed to
 * onSuccessInMainThread along with the cookie.
 */
public interface ResponseListener2 {
    /**
     * 启动
     *
     * @param data 参数
     */
    void onStartInMainThread(Object data);

    /**
     * 成功响应
     *
     * @param type     数据类型
     * @param dataJson 响应数据，json格式
     */
    Object onSuccessInRequestThread(int type, String dataJson);

    /**
     * 成功响应
     *
     * @param type     数据类型
     * @param dataJson 响应数据，json格式
     * @param object   响应数据object
     * @param cookie   响应数据cookie
     */
    void onSuccessInMainThread(int type, String dataJson, Object object, String cookie);

    /**
     * 最后关闭
     *
     * @param data 参数
     */
    void onFinishInMainThread(Object data);
}
