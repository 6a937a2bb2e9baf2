/*
 * Serializable model for one crowdfunding record: string id, name, user id, creation time, amount,
 * order number, status and raise id, plus a selection flag, a loaning flag and a display label.
 * setStatus is the only method with logic. It stores the status and recomputes
 * raises_status_format_string from it, so the label follows whichever of setStatus and
 * setRaises_status_format_string ran last.
 */
package com.caltetra.p2p.model;

import android.text.TextUtils;

import com.caltetra.p2p.R;
import com.caltetra.p2p.application.App;

import java.io.Serializable;

/**
 * 众筹 单个实体model
 */

public class DonateActItemModel implements Serializable {

    /**
     * Held fixed at 1 so serialized copies of this class stay readable.
     */
    private static final long serialVersionUID = 1L;
    private String id = null;
    private String name = null;
    private String user_id = null;
    private String create_time = null;
    private String money = null;
    private String pMerBillNo = null;// 唯一订单号
    private String status = null; // 状态
    private String raise_id = null;// 投资id
    /**
     * UI selection state only; nothing in this class reads it.
     */
    private boolean isSelect = false;// 是否选中
    private String raises_status_format_string = null;// 显示的状态文字
    /**
     * Independent flag that starts false and changes only through setLoaning.
     */
    private boolean isLoaning = false;

    public boolean isLoaning() {
        return isLoaning;
    }

    public void setLoaning(boolean isLoaning) {
        this.isLoaning = isLoaning;
    }

    public String getRaises_status_format_string() {
        return raises_status_format_string;
    }

    public void setRaises_status_format_string(String raises_status_format_string) {
        this.raises_status_format_string = raises_status_format_string;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getpMerBillNo() {
        return pMerBillNo;
    }

    public void setpMerBillNo(String pMerBillNo) {
        this.pMerBillNo = pMerBillNo;
    }

    public String getRaise_id() {
        return raise_id;
    }

    public void setRaise_id(String raise_id) {
        this.raise_id = raise_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Maps status "0" through "3" to fixed Chinese labels (under review, in progress, fully
     * subscribed, finished). Any other value, null or empty, falls back to the app's not_found
     * string. Example: setStatus("2") yields 满标, while setStatus("5") yields not_found.
     */
    public void setStatus(String status) {
        this.status = status;
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                raises_status_format_string = "材料审核中";
            } else if (status.equals("1")) {
                raises_status_format_string = "进行中";
            } else if (status.equals("2")) {
                raises_status_format_string = "满标";
            } else if (status.equals("3")) {
                raises_status_format_string = "已完结";
            } else {
                // The fallback reads a string resource through the application object, so that
                // object must already exist when this runs.
                raises_status_format_string = App.getApplication().getString(R.string.not_found);
            }
        } else {
            raises_status_format_string = App.getApplication().getString(R.string.not_found);
        }
    }

}
