/*
 * Holds invitation page values as private fields with getters and setters and no other behaviour.
 * The bonus and amount fields are Strings, so any formatting comes from whoever sets them.
 * ExtendKey is the only int and reads 0 until it is set.
 */
package com.caltetra.p2p.domain;

public class InvitationBean {

    private String BannerImage;
    private String BannerLink;
    /**
     * The accessors repeat the field's spelling LandingcConnection, so any code that uses them
     * must use that spelling.
     */
    private String LandingcConnection;
    private String OneMonthBonus;
    private String SumMonthBonus;
    private String SumRealityAmount;
    /**
     * Defaults to 0, which reads the same as an explicit 0.
     */
    private int ExtendKey;

    public int getExtendKey() {
        return ExtendKey;
    }

    public void setExtendKey(int extendKey) {
        ExtendKey = extendKey;
    }

    public String getSumRealityAmount() {
        return SumRealityAmount;
    }

    public void setSumRealityAmount(String sumRealityAmount) {
        SumRealityAmount = sumRealityAmount;
    }

    public String getSumMonthBonus() {
        return SumMonthBonus;
    }

    public void setSumMonthBonus(String sumMonthBonus) {
        SumMonthBonus = sumMonthBonus;
    }

    public String getOneMonthBonus() {
        return OneMonthBonus;
    }

    public void setOneMonthBonus(String oneMonthBonus) {
        OneMonthBonus = oneMonthBonus;
    }

    public String getLandingcConnection() {
        return LandingcConnection;
    }

    public void setLandingcConnection(String landingcConnection) {
        LandingcConnection = landingcConnection;
    }

    public String getBannerImage() {
        return BannerImage;
    }

    public void setBannerImage(String bannerImage) {
        BannerImage = bannerImage;
    }

    public String getBannerLink() {
        return BannerLink;
    }

    public void setBannerLink(String bannerLink) {
        BannerLink = bannerLink;
    }
}
