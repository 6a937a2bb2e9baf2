/*
 * Carries a credit grant amount as text, a GoPage String and a list of Strings, with plain
 * accessors and no checks.
 */
package com.caltetra.p2p.domain;

import java.util.List;

public class MeasureBean {

    private String CreditGrantingAmount;
    private String GoPage;
    /**
     * Kept by reference: the getter returns the exact list given to the setter, or null if none
     * was given.
     */
    private List<String> CreditGrantingList;

    public String getCreditGrantingAmount() {
        return CreditGrantingAmount;
    }

    public void setCreditGrantingAmount(String creditGrantingAmount) {
        CreditGrantingAmount = creditGrantingAmount;
    }

    public String getGoPage() {
        return GoPage;
    }

    public void setGoPage(String goPage) {
        GoPage = goPage;
    }

    public List<String> getCreditGrantingList() {
        return CreditGrantingList;
    }

    public void setCreditGrantingList(List<String> creditGrantingList) {
        CreditGrantingList = creditGrantingList;
    }
}
