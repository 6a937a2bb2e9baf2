/*
 * Holds queue status values: money figures as doubles, queue counters as ints, and the page and
 * footer link values as Strings, each with a plain getter and setter. Unset numbers read 0 or 0.0
 * and unset Strings read null, so a reader cannot tell an unset count from a real zero.
 */
package com.caltetra.p2p.domain;

public class RankBean {

    /**
     * Stored as a double, unlike the String amounts in HomeBean, so callers format it themselves.
     */
    private double AviMoney;
    private boolean IsJumpQueue;//是否加入了等待队列
    private int NowLinUp;//当前队伍排队人数
    private double NeedMoney;
    private String GoPage;
    private String FootLinkTitle;
    private String StatusStr;
    private String FootLinkUrl;
    /**
     * Separate from NowLinUp; the bean does not relate the two counts in any way.
     */
    private int JumpQueueNumber;


    public String getStatusStr() {
        return StatusStr;
    }

    public void setStatusStr(String statusStr) {
        StatusStr = statusStr;
    }

    public int getNowLinUp() {
        return NowLinUp;
    }

    public void setNowLinUp(int nowLinUp) {
        NowLinUp = nowLinUp;
    }

    /**
     * With the name isIsJumpQueue, JavaBeans introspection reports the property as isJumpQueue.
     */
    public boolean isIsJumpQueue() {
        return IsJumpQueue;
    }

    public void setIsJumpQueue(boolean isJumpQueue) {
        IsJumpQueue = isJumpQueue;
    }

    public int getJumpQueueNumber() {
        return JumpQueueNumber;
    }

    public void setJumpQueueNumber(int jumpQueueNumber) {
        JumpQueueNumber = jumpQueueNumber;
    }

    public double getAviMoney() {
        return AviMoney;
    }

    public void setAviMoney(double aviMoney) {
        AviMoney = aviMoney;
    }

    public double getNeedMoney() {
        return NeedMoney;
    }

    public void setNeedMoney(double needMoney) {
        NeedMoney = needMoney;
    }

    public String getGoPage() {
        return GoPage;
    }

    public void setGoPage(String goPage) {
        GoPage = goPage;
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
