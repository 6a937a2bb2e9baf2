/*
 * Extends BaseActModel with the details of a borrowing application: a list of credit strings, an
 * integer amount, a month count, a loan type, a deal id, a QQ number and three emergency contacts.
 * Each contact is stored as a relationship, a number and a real name. Every field has a plain
 * getter and setter that store or return the value as is, with no checks or conversion. Most
 * strings start as empty text while credits and loanType start null, so callers handle two kinds
 * of missing value.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

import java.util.List;

/**
 * 资料的接口 返回json
 */

public class CreditsModel extends BaseActModel {

    /**
     * Null until set; unlike the contact strings it has no empty default.
     */
    private List<String> credits = null;
    /**
     * Both ints default to 0 when never set, and no unit or range is enforced for them here.
     */
    private int amount_of_borrowing;
    private int month;
    private String loanType = null;
    /**
     * Defaults to 19 when never set, so an unset deal id reads the same as an explicit 19.
     */
    private int deeal_id = 19;
    /**
     * The QQ and contact strings start as empty text rather than null, so their getters return
     * non-null values until a setter stores null.
     */
    private String qq = "";
    private String emergency_contact1_relationship = "";
    private String emergency_contact2_relationship = "";
    private String emergency_contact3_relationship = "";
    /**
     * Contact slots 1 to 3 are separate fields; nothing ties a number to its relationship and name
     * or requires all three slots to be filled.
     */
    private String emergency_contact1 = "";
    private String emergency_contact2 = "";
    private String emergency_contact3 = "";
    private String emergency_contact1_realname = "";
    private String emergency_contact2_realname = "";
    private String emergency_contact3_realname = "";

    /**
     * Returns null while no loan type has been set.
     */
    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public List<String> getCredits() {
        return credits;
    }

    public void setCredits(List<String> credits) {
        this.credits = credits;
    }

    public int getAmount_of_borrowing() {
        return amount_of_borrowing;
    }

    public void setAmount_of_borrowing(int amount_of_borrowing) {
        this.amount_of_borrowing = amount_of_borrowing;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDeeal_id() {
        return deeal_id;
    }

    public void setDeeal_id(int deeal_id) {
        this.deeal_id = deeal_id;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmergency_contact1_relationship() {
        return emergency_contact1_relationship;
    }

    public void setEmergency_contact1_relationship(String emergency_contact1_relationship) {
        this.emergency_contact1_relationship = emergency_contact1_relationship;
    }

    public String getEmergency_contact2_relationship() {
        return emergency_contact2_relationship;
    }

    public void setEmergency_contact2_relationship(String emergency_contact2_relationship) {
        this.emergency_contact2_relationship = emergency_contact2_relationship;
    }

    public String getEmergency_contact3_relationship() {
        return emergency_contact3_relationship;
    }

    public void setEmergency_contact3_relationship(String emergency_contact3_relationship) {
        this.emergency_contact3_relationship = emergency_contact3_relationship;
    }

    public String getEmergency_contact1() {
        return emergency_contact1;
    }

    public void setEmergency_contact1(String emergency_contact1) {
        this.emergency_contact1 = emergency_contact1;
    }

    public String getEmergency_contact2() {
        return emergency_contact2;
    }

    public void setEmergency_contact2(String emergency_contact2) {
        this.emergency_contact2 = emergency_contact2;
    }

    public String getEmergency_contact3() {
        return emergency_contact3;
    }

    public void setEmergency_contact3(String emergency_contact3) {
        this.emergency_contact3 = emergency_contact3;
    }

    public String getEmergency_contact1_realname() {
        return emergency_contact1_realname;
    }

    public void setEmergency_contact1_realname(String emergency_contact1_realname) {
        this.emergency_contact1_realname = emergency_contact1_realname;
    }

    public String getEmergency_contact2_realname() {
        return emergency_contact2_realname;
    }

    public void setEmergency_contact2_realname(String emergency_contact2_realname) {
        this.emergency_contact2_realname = emergency_contact2_realname;
    }

    public String getEmergency_contact3_realname() {
        return emergency_contact3_realname;
    }

    public void setEmergency_contact3_realname(String emergency_contact3_realname) {
        this.emergency_contact3_realname = emergency_contact3_realname;
    }

}
