/*
 * Holds the data for a home screen as private fields with plain getters and setters and no logic,
 * so each value reads back exactly as it was last set. The top level keeps the credit grant, its
 * memo, the button, notice and icon values and the contact numbers as Strings. Two lists hold the
 * nested ProductListBean and BannerListBean entries. Nothing is checked or computed here: a String
 * or list that was never set reads back null, and the one int and one boolean in a product entry
 * read back 0 and false.
 */
package com.caltetra.p2p.domain;

import java.util.List;

public class HomeBean {

    /**
     * Kept as a String, so the amount is stored and returned as text, with no parsing or rounding
     * here.
     */
    private String CreditGranting;//授信金额
    private String CreditGrantingMemo;//备注信息
    /**
     * Also plain text, like the other amounts; nothing checks that it is numeric when it is set.
     */
    private String RepalyMoney;
    private String OtherToken;
    private String ButtonText;
    private String ButtonGoPage;
    private String NoticeImg;
    private String NoticeLinkUrl;
    private String PageMemo;
    /**
     * Separate from TelNo; the two are set and read on their own, and nothing keeps them in step.
     */
    private String Phone;
    private String IconImg;
    private String IconLinkUrl;
    private String TelNo;//客服电话


    /**
     * Stored by reference: setProductList keeps the caller's list and getProductList returns that
     * same instance, so a change made through either side shows in this bean.
     */
    private List<ProductListBean> ProductList;
    /**
     * Same reference handling as ProductList; it stays null until setBannerList is called.
     */
    private List<BannerListBean> BannerList;

    public String getTelNo() {
        return TelNo;
    }

    public void setTelNo(String telNo) {
        TelNo = telNo;
    }

    public String getCreditGranting() {
        return CreditGranting;
    }

    public void setCreditGranting(String creditGranting) {
        CreditGranting = creditGranting;
    }

    public String getCreditGrantingMemo() {
        return CreditGrantingMemo;
    }

    public void setCreditGrantingMemo(String creditGrantingMemo) {
        CreditGrantingMemo = creditGrantingMemo;
    }

    public String getRepalyMoney() {
        return RepalyMoney;
    }

    public void setRepalyMoney(String repalyMoney) {
        RepalyMoney = repalyMoney;
    }

    public String getOtherToken() {
        return OtherToken;
    }

    public void setOtherToken(String otherToken) {
        OtherToken = otherToken;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public String getButtonGoPage() {
        return ButtonGoPage;
    }

    public void setButtonGoPage(String buttonGoPage) {
        ButtonGoPage = buttonGoPage;
    }

    public String getNoticeImg() {
        return NoticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        NoticeImg = noticeImg;
    }

    public String getNoticeLinkUrl() {
        return NoticeLinkUrl;
    }

    public void setNoticeLinkUrl(String noticeLinkUrl) {
        NoticeLinkUrl = noticeLinkUrl;
    }

    public String getPageMemo() {
        return PageMemo;
    }

    public void setPageMemo(String pageMemo) {
        PageMemo = pageMemo;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getIconImg() {
        return IconImg;
    }

    public void setIconImg(String iconImg) {
        IconImg = iconImg;
    }

    public String getIconLinkUrl() {
        return IconLinkUrl;
    }

    public void setIconLinkUrl(String iconLinkUrl) {
        IconLinkUrl = iconLinkUrl;
    }

    public List<ProductListBean> getProductList() {
        return ProductList;
    }

    public void setProductList(List<ProductListBean> productList) {
        ProductList = productList;
    }

    public List<BannerListBean> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        BannerList = bannerList;
    }

    /**
     * Declared static, so an entry can be built on its own with new HomeBean.ProductListBean(),
     * without an enclosing HomeBean instance.
     */
    public static class ProductListBean {

        /**
         * The only int in the entry; it defaults to 0 until set, while the String fields default
         * to null.
         */
        private int Number;
        private String Name;
        private String DeadLine;
        private String SurplusCreditGranting; //剩余授信
        private String SurplusCreditGrantingMemo;
        private String ButtonText;
        /**
         * Flag that sits beside ButtonText, ButtonGoPage and ButtonMessage; it reads false until
         * it is set.
         */
        private boolean ButtonIsTrue;
        private String ButtonGoPage;
        private String ButtonMessage;

        public int getNumber() {
            return Number;
        }

        public void setNumber(int number) {
            Number = number;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDeadLine() {
            return DeadLine;
        }

        public void setDeadLine(String deadLine) {
            DeadLine = deadLine;
        }

        public String getSurplusCreditGranting() {
            return SurplusCreditGranting;
        }

        public void setSurplusCreditGranting(String surplusCreditGranting) {
            SurplusCreditGranting = surplusCreditGranting;
        }

        public String getSurplusCreditGrantingMemo() {
            return SurplusCreditGrantingMemo;
        }

        public void setSurplusCreditGrantingMemo(String surplusCreditGrantingMemo) {
            SurplusCreditGrantingMemo = surplusCreditGrantingMemo;
        }

        public String getButtonText() {
            return ButtonText;
        }

        public void setButtonText(String buttonText) {
            ButtonText = buttonText;
        }

        /**
         * Because this accessor is named isButtonIsTrue, JavaBeans introspection reports the
         * property as buttonIsTrue.
         */
        public boolean isButtonIsTrue() {
            return ButtonIsTrue;
        }

        public void setButtonIsTrue(boolean buttonIsTrue) {
            ButtonIsTrue = buttonIsTrue;
        }

        public String getButtonGoPage() {
            return ButtonGoPage;
        }

        public void setButtonGoPage(String buttonGoPage) {
            ButtonGoPage = buttonGoPage;
        }

        public String getButtonMessage() {
            return ButtonMessage;
        }

        public void setButtonMessage(String buttonMessage) {
            ButtonMessage = buttonMessage;
        }
    }

    /**
     * Also static; each entry carries only a title, an image address and a link address, all as
     * Strings.
     */
    public static class BannerListBean {

        private String Title;
        private String ImageUrl;
        private String LinkUrl;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            LinkUrl = linkUrl;
        }
    }
}
