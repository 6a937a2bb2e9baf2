package com.caltetra.p2p.server;

/**
 * This is the same as ResponseListener2, except that the main-thread success callback receives no
 * cookie.
 */
public interface ResponseListener {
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
     */
    void onSuccessInMainThread(int type, String dataJson, Object object);

    /**
     * 最后关闭
     *
     * @param data 参数
     */
    void onFinishInMainThread(Object data);
}
