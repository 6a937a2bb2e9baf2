/*
 * Adds one school name string to the common act response fields of BaseActModel.
 */
package com.caltetra.p2p.model.act;

/**
 * 学校
 */
public class SchoolModel extends BaseActModel {
    private String school;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
