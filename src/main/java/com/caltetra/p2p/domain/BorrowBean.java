/*
 * Describes the limits and fee settings for a borrow request: integer amount bounds and step,
 * three double fees, an agreement link, two flags, and two lists of nested entries for term
 * choices and loan-use choices. The class only stores what is set. It does not check that the
 * minimum is below the maximum or that amounts are multiples of the step.
 */
package com.caltetra.p2p.domain;

import java.util.List;

public class BorrowBean {
    private int min_borrow_amount;
    private int max_borrow_amount;
    /**
     * An int like the two bounds, so amounts here carry no fractional part; it stays 0 if never
     * set.
     */
    private int mult_borrow_amount;
    /**
     * The fees are doubles, so they can carry binary rounding error; no rounding or scale is
     * applied here.
     */
    private double manage_fee;
    private double services_fee;
    private double bond_fee;
    private String AgreementUrl;
    private boolean IsOpenFuYou;
    private boolean IsSigned;
    /**
     * Both lists are stored by reference as given and stay null until set, so an empty list and a
     * missing list are different states.
     */
    private List<BorrowTimeBean> borrow_time;
    private List<LoanUseListBean> loan_use_list;

    public int getMin_borrow_amount() {
        return min_borrow_amount;
    }

    public void setMin_borrow_amount(int min_borrow_amount) {
        this.min_borrow_amount = min_borrow_amount;
    }

    public int getMax_borrow_amount() {
        return max_borrow_amount;
    }

    public void setMax_borrow_amount(int max_borrow_amount) {
        this.max_borrow_amount = max_borrow_amount;
    }

    public int getMult_borrow_amount() {
        return mult_borrow_amount;
    }

    public void setMult_borrow_amount(int mult_borrow_amount) {
        this.mult_borrow_amount = mult_borrow_amount;
    }

    public double getManage_fee() {
        return manage_fee;
    }

    public void setManage_fee(double manage_fee) {
        this.manage_fee = manage_fee;
    }

    public double getServices_fee() {
        return services_fee;
    }

    public void setServices_fee(double services_fee) {
        this.services_fee = services_fee;
    }

    public double getBond_fee() {
        return bond_fee;
    }

    public void setBond_fee(double bond_fee) {
        this.bond_fee = bond_fee;
    }

    public String getAgreementUrl() {
        return AgreementUrl;
    }

    public void setAgreementUrl(String AgreementUrl) {
        this.AgreementUrl = AgreementUrl;
    }

    public boolean isIsOpenFuYou() {
        return IsOpenFuYou;
    }

    public void setIsOpenFuYou(boolean IsOpenFuYou) {
        this.IsOpenFuYou = IsOpenFuYou;
    }

    public boolean isIsSigned() {
        return IsSigned;
    }

    public void setIsSigned(boolean IsSigned) {
        this.IsSigned = IsSigned;
    }

    public List<BorrowTimeBean> getBorrow_time() {
        return borrow_time;
    }

    public void setBorrow_time(List<BorrowTimeBean> borrow_time) {
        this.borrow_time = borrow_time;
    }

    public List<LoanUseListBean> getLoan_use_list() {
        return loan_use_list;
    }

    public void setLoan_use_list(List<LoanUseListBean> loan_use_list) {
        this.loan_use_list = loan_use_list;
    }

    /**
     * Pairs a month count with a fee for one term option. BorrowBean3 has a separate type with the
     * same simple name and more fields, so the enclosing class must be named when both are used.
     */
    public static class BorrowTimeBean {
        private int month;
        private double fee;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }
    }

    /**
     * Id and display name for one loan-use choice; the id is 0 until set.
     */
    public static class LoanUseListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
