/*
 * Version-check response: the server version and upgrade notes, flags for a forced upgrade and for
 * an available package, the package address, and nested share content with title, link, text and
 * image.
 */
package com.caltetra.p2p.model;

/**
 * 版本更新与分享信息
 */
public class VersionUpdateModel extends ResponseModel {
    /**
     * The version is a string, so comparing it with the app version as plain text gives wrong
     * results: "1.10" sorts before "1.9".
     */
    private String serverVersion;
    private String android_upgrade; // 更新说明
    /**
     * Both flags are ints that default to 0 when unset, and 0 is not the value 1 that the notes
     * give as yes.
     */
    private int forced_upgrade; // 1 强制更新
    private int hasfile; // 1 有安装包
    private String filename; // 安装包地址
    private ShareCodeBean share_code;

    public String getServerVersion() {
        return serverVersion;
    }

    public String getAndroid_upgrade() {
        return android_upgrade;
    }

    public int getForced_upgrade() {
        return forced_upgrade;
    }

    public int getHasfile() {
        return hasfile;
    }

    public String getFilename() {
        return filename;
    }

    public ShareCodeBean getShare_code() {
        return share_code;
    }

    /**
     * Null when nothing filled it, so check share_code before reading title or url.
     */
    public static class ShareCodeBean {
        private String title;
        private String url;
        private String content;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
