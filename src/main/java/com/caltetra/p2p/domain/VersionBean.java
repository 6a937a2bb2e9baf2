/*
 * Version check result: the version string, update notes, the APK size as an int and the download
 * location, read through getters.
 */
package com.caltetra.p2p.domain;

/**
 * 版本信息（App/GetVersion）
 */
public class VersionBean {
    private String Version;
    private String Memo; // 更新说明
    private int APKSize;
    private String APKDown; // 下载地址

    public String getVersion() {
        return Version;
    }

    public String getMemo() {
        return Memo;
    }

    public int getAPKSize() {
        return APKSize;
    }

    public String getAPKDown() {
        return APKDown;
    }
}
