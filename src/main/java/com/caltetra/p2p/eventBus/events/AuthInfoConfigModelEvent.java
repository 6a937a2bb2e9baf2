/*
 * Event object that carries one AuthInfoConfigModel, set through the constructor or the setter and
 * read back through the getter, for delivery over the app's event bus.
 */
package com.caltetra.p2p.eventBus.events;

import com.caltetra.p2p.model.AuthInfoConfigModel;

/**
 * 文件描述：实名认证反馈model对象
 */
public class AuthInfoConfigModelEvent {
    private AuthInfoConfigModel authInfoConfigModel;

    public AuthInfoConfigModelEvent(AuthInfoConfigModel authInfoConfigModel) {
        this.authInfoConfigModel = authInfoConfigModel;
    }

    public AuthInfoConfigModel getAuthInfoConfigModel() {
        return authInfoConfigModel;
    }

    public void setAuthInfoConfigModel(AuthInfoConfigModel authInfoConfigModel) {
        this.authInfoConfigModel = authInfoConfigModel;
    }
}
