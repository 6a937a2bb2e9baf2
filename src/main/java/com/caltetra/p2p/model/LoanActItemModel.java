/*
 * Serializable row of the loan list. It holds server fields (id, title, lender, description and
 * three times) plus a local select flag used by the UI. Every field is mutable through a setter,
 * and the times are strings, so comparing or formatting them needs parsing first.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;

/**
 * 借款列表项
 */
public class LoanActItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to false. It is not transient, so it is serialized with the data and a passed copy
     * keeps its selection.
     */
    private boolean select; // 是否选中
    private String id; // 借条id
    private String name; // 标题
    private String loan_user_name; // 借出者
    private String description; // 简介
    /**
     * Return, remind and create times are stored as the strings received; no format is enforced
     * here.
     */
    private String return_time; // 归还日期
    private String remind_time; // 提醒时间
    private String create_time; // 打借条时间

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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

    public String getLoan_user_name() {
        return loan_user_name;
    }

    public void setLoan_user_name(String loan_user_name) {
        this.loan_user_name = loan_user_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
