/*
 * A notice whose title, content, time and type are fixed at construction. Only isshow can change,
 * so a list can toggle an item's expanded state in place.
 */
package com.caltetra.p2p.domain;

/**
 * 公告/通知，Type 1 为公告
 */
public class NoticeBean {
    private String title;
    private String content;
    private String releaseTime;
    private int type;
    /**
     * Starts from the constructor argument; setIsshow changes it without rebuilding the bean.
     */
    private boolean isshow; // 是否展开

    public NoticeBean(String title, String content, String releaseTime, int type, boolean isshow) {
        this.title = title;
        this.content = content;
        this.releaseTime = releaseTime;
        this.type = type;
        this.isshow = isshow;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getType() {
        return type;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }
}
