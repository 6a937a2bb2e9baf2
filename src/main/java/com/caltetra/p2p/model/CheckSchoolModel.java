/*
 * Extends BaseActModel with a single user_info object, null until set. toString returns
 * user_info's own string form.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

/**
 * 学生验证接口 返回 json
 */
public class CheckSchoolModel extends BaseActModel {

    private User_info user_info = null;

    @Override
    public String toString() {
        return user_info.toString();
    }

    public User_info getUser_info() {
        return user_info;
    }

    public void setUser_info(User_info user_info) {
        this.user_info = user_info;
    }

}
