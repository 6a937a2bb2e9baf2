/*
 * Contact record with name, mobile, company and relationship. It has getters only and no
 * constructor arguments, so the fields stay null unless filled from outside the class.
 */
package com.caltetra.p2p.model;

/**
 * 提交的联系人
 */
public class SaveContactsModel {
    private String name;
    private String mobile;
    private String company;
    private String relationship;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getRelationship() {
        return relationship;
    }
}
