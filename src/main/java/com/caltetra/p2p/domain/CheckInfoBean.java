/*
 * Holds a snapshot of several money amounts, page and link strings, a status string, a queue flag
 * and separate hour, minute and second counters. Its setters take lower-case parameters and assign
 * the capitalised fields without "this.", which works only because the names differ in case. The
 * accessors are ordered differently from the fields, but each still maps to exactly one field.
 */
package com.caltetra.p2p.domain;

public class CheckInfoBean {
    private double AviMoney;
    private double NeedMoney;
    /**
     * Kept separate from NeedMoney; neither is computed from the other or from AviMoney.
     */
    private double NeedMoney2;
    private double NeedRefundAmount;
    private String FootLinkTitle;
    private String FootLinkUrl;
    private String GoPage;
    private boolean IsOpenFuYou;
    private String StatusStr;
    private boolean IsJumpQueue;
    /**
     * JumpQueueTime and the three time fields are independent ints and nothing converts between
     * them; for example, setting JumpQueueTime to 90 leaves TimeMinute and TimeSecond at 0.
     */
    private int JumpQueueTime;
    private int TimeHour;
    private int TimeMinute;
    private int TimeSecond;

    public String getStatusStr() {
        return StatusStr;
    }

    public void setStatusStr(String statusStr) {
        // If the parameter were renamed to StatusStr it would shadow the field, and this
        // assignment would write the parameter to itself, so the case difference matters.
        StatusStr = statusStr;
    }

    public boolean isIsJumpQueue() {
        return IsJumpQueue;
    }

    public void setIsJumpQueue(boolean isJumpQueue) {
        IsJumpQueue = isJumpQueue;
    }

    public int getJumpQueueTime() {
        return JumpQueueTime;
    }

    public void setJumpQueueTime(int jumpQueueTime) {
        JumpQueueTime = jumpQueueTime;
    }

    public int getTimeHour() {
        return TimeHour;
    }

    public void setTimeHour(int timeHour) {
        TimeHour = timeHour;
    }

    public int getTimeMinute() {
        return TimeMinute;
    }

    public void setTimeMinute(int timeMinute) {
        TimeMinute = timeMinute;
    }

    public int getTimeSecond() {
        return TimeSecond;
    }

    public void setTimeSecond(int timeSecond) {
        TimeSecond = timeSecond;
    }

    public String getGoPage() {
        return GoPage;
    }

    public void setGoPage(String goPage) {
        GoPage = goPage;
    }

    public boolean isIsOpenFuYou() {
        return IsOpenFuYou;
    }

    public void setIsOpenFuYou(boolean isOpenFuYou) {
        IsOpenFuYou = isOpenFuYou;
    }

    public double getAviMoney() { return AviMoney; }

    public void setAviMoney(double aviMoney) { AviMoney = aviMoney; }

    public double getNeedMoney() {
        return NeedMoney;
    }

    public void setNeedMoney(double needMoney) {
        NeedMoney = needMoney;
    }

    public double getNeedMoney2() {
        return NeedMoney2;
    }

    public void setNeedMoney2(double needMoney2) {
        NeedMoney2 = needMoney2;
    }

    public double getNeedRefundAmount() {
        return NeedRefundAmount;
    }

    public void setNeedRefundAmount(double needRefundAmount) {
        NeedRefundAmount = needRefundAmount;
    }

    public String getFootLinkTitle() {
        return FootLinkTitle;
    }

    public void setFootLinkTitle(String footLinkTitle) {
        FootLinkTitle = footLinkTitle;
    }

    public String getFootLinkUrl() {
        return FootLinkUrl;
    }

    public void setFootLinkUrl(String footLinkUrl) {
        FootLinkUrl = footLinkUrl;
    }
}
