// Stand-in for the Sobot customer-service SDK's Information: the chat settings (app key).
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {

    private String appkey;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }
}
