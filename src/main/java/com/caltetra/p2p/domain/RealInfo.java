/*
 * Real-name verification data read back from the server: the name, ID number, three ID photo
 * fields and a message about opening the depository account, all read-only through getters.
 */
package com.caltetra.p2p.domain;

/**
 * 实名信息（Authen/GetRealInfo）
 */
public class RealInfo {
    private String RealName;
    private String CredentialsNum; // 身份证号
    private String Img1; // 身份证正面
    private String Img2; // 身份证反面
    private String Img3; // 手持身份证
    private String OpenFuYouMessage; // 开通存管提示

    public String getRealName() {
        return RealName;
    }

    public String getCredentialsNum() {
        return CredentialsNum;
    }

    public String getImg1() {
        return Img1;
    }

    public String getImg2() {
        return Img2;
    }

    public String getImg3() {
        return Img3;
    }

    public String getOpenFuYouMessage() {
        return OpenFuYouMessage;
    }
}
