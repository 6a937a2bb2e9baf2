/*
 * Holds the same kind of borrow settings as BorrowBean, but with double amount bounds, no
 * top-level fee fields and an extra memo string. Its term entries each carry two more numbers.
 * Every accessor is a plain read or write of one field, so nothing keeps the bounds ordered or the
 * step consistent with them.
 */
package com.caltetra.p2p.domain;

import java.util.List;

public class BorrowBean3 {
    /**
     * Double here while BorrowBean uses int, so code moving values between the two types must
     * convert, and a cast to int drops the fraction.
     */
    private double min_borrow_amount;
    private double max_borrow_amount;
    /**
     * Still an int, while the bounds it steps through are doubles.
     */
    private int mult_borrow_amount;
    private String AgreementUrl;
    private boolean IsOpenFuYou;
    private boolean IsSigned;
    /**
     * Stored as text only; nothing in this class computes or parses an amount from it.
     */
    private String RealityAmountMemo;
    private List<BorrowTimeBean> borrow_time;
    private List<LoanUseListBean> loan_use_list;

    public double getMin_borrow_amount() {
        return min_borrow_amount;
    }

    public void setMin_borrow_amount(double min_borrow_amount) {
        this.min_borrow_amount = min_borrow_amount;
    }

    public double getMax_borrow_amount() {
        return max_borrow_amount;
    }

    public void setMax_borrow_amount(double max_borrow_amount) {
        this.max_borrow_amount = max_borrow_amount;
    }

    public int getMult_borrow_amount() {
        return mult_borrow_amount;
    }

    public void setMult_borrow_amount(int mult_borrow_amount) {
        this.mult_borrow_amount = mult_borrow_amount;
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

    public String getRealityAmountMemo() {
        return RealityAmountMemo;
    }

    public void setRealityAmountMemo(String RealityAmountMemo) {
        this.RealityAmountMemo = RealityAmountMemo;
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
     * Distinct from BorrowBean.BorrowTimeBean despite the same simple name. Besides month and fee
     * it stores two further doubles, all defaulting to 0 when unset.
     */
    public static class BorrowTimeBean {
        private int month;
        private double fee;
        /**
         * Neither this nor fixed_amount is derived from fee or month; each must be set explicitly.
         */
        private double contans_fee;
        private double fixed_amount;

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

        public double getContans_fee() {
            return contans_fee;
        }

        public void setContans_fee(double contans_fee) {
            this.contans_fee = contans_fee;
        }

        public double getFixed_amount() {
            return fixed_amount;
        }

        public void setFixed_amount(double fixed_amount) {
            this.fixed_amount = fixed_amount;
        }
    }

    /**
     * Same shape as BorrowBean.LoanUseListBean but a separate type, so an instance of one cannot
     * be assigned to the other.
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
