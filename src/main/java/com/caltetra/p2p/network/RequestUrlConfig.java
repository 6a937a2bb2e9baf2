/*
 * Holds the base addresses and a path constant; resolve redirects a hard-coded base to the
 * p2p.server system property.
 */
package com.caltetra.p2p.network;

/**
 * 接口地址。系统属性p2p.server（如 http://127.0.0.1:8080）设置时，接口与验证码都发往该服务器
 */
public class RequestUrlConfig {
    public static final String API_URL = "https://api.example/mapi/index.php";
    public static final String VOLLEY_URL = "https://api2.lending.example/";
    /** 家庭信息 */
    public static final String FAMILYiNFO = "Authen/PostFamilyInfo";

    /**
     * 把代码中写定的地址换到设置的服务器上，未设置时原样返回
     */
    public static String resolve(String url) {
        String server = System.getProperty("p2p.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        // The host ends at the first '/' after '://'. The rest of the path is appended to server,
        // or just '/' when the url has no path, so server should not end with '/'.
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        return server + (hostEnd < 0 ? "/" : url.substring(hostEnd));
    }
}
