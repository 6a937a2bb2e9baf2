/*
 * Mutable state of one contact row on the form: relationship, name, phone and work unit, plus a
 * string flag saying whether the work-unit field applies. Every field is a plain string that stays
 * null until its setter runs.
 */
package com.caltetra.p2p.model;

/**
 * 页面上的一位联系人
 */
public class ContactsModel {
    private String relationShip; // 关系
    private String name;
    private String phone;
    private String workUnit;
    /**
     * The field and both accessors use the spelling showWOrkUnit; renaming only some of them
     * breaks callers.
     */
    private String showWOrkUnit; // "1" 需填单位

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getShowWOrkUnit() {
        return showWOrkUnit;
    }

    public void setShowWOrkUnit(String showWOrkUnit) {
        this.showWOrkUnit = showWOrkUnit;
    }
}
