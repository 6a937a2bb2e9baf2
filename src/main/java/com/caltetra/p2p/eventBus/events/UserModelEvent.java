/*
 * Event object that wraps one UserInfoBean, set through the constructor or the setter and read
 * through getUserModel(), for sending over the event bus.
 */
package com.caltetra.p2p.eventBus.events;

import com.caltetra.p2p.domain.UserInfoBean;

/**
 * 文件描述：发送事件对象
 */
public class UserModelEvent {
    private UserInfoBean userModel;

    public UserModelEvent(UserInfoBean userModel) {
        this.userModel = userModel;
    }

    public UserInfoBean getUserModel() {
        return userModel;
    }

    public void setUserModel(UserInfoBean userModel) {
        this.userModel = userModel;
    }
}
