/*
 * Extends BaseActModel with a user_info object and a list of Bank_list entries, both null until
 * set. toString returns only user_info's string form, so bank_list never appears in it.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

import java.util.List;

/**
 * check 接口 返回json
 */
public class CheckUserModel extends BaseActModel {

    private User_info user_info = null;
    private List<Bank_list> bank_list = null;

    public User_info getUser_info() {
        return user_info;
    }

    public void setUser_info(User_info user_info) {
        this.user_info = user_info;
    }

    public List<Bank_list> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<Bank_list> bank_list) {
        this.bank_list = bank_list;
    }

    @Override
    public String toString() {
        return user_info.toString();
    }

}
