/*
 * Carries a confirmation summary made entirely of Strings, including the money values, plus a list
 * of titled rows. Because the amounts are text, any arithmetic on them needs parsing first, and
 * nothing here checks that they are numeric.
 */
package com.caltetra.p2p.domain;

import java.util.List;

public class BorrowConfirmBean {
    private String RealityAmount;
    private String BondMoney;
    /**
     * This spelling is part of the accessor names, so changing it changes the public getter and
     * setter too.
     */
    private String MonthRepalyMoney;
    private String ButtonMsg;
    /**
     * Stored as given and null until set; the rows keep whatever order the list holds.
     */
    private List<ItemListBean> ItemList;

    public String getRealityAmount() {
        return RealityAmount;
    }

    public void setRealityAmount(String RealityAmount) {
        this.RealityAmount = RealityAmount;
    }

    public String getBondMoney() {
        return BondMoney;
    }

    public void setBondMoney(String BondMoney) {
        this.BondMoney = BondMoney;
    }

    public String getMonthRepalyMoney() {
        return MonthRepalyMoney;
    }

    public void setMonthRepalyMoney(String MonthRepalyMoney) {
        this.MonthRepalyMoney = MonthRepalyMoney;
    }

    public String getButtonMsg() {
        return ButtonMsg;
    }

    public void setButtonMsg(String ButtonMsg) {
        this.ButtonMsg = ButtonMsg;
    }

    public List<ItemListBean> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ItemListBean> ItemList) {
        this.ItemList = ItemList;
    }

    /**
     * One display row of four strings, each null until set; Memo and Memo2 are independent of each
     * other.
     */
    public static class ItemListBean {
        private String Title;
        private String Value;
        private String Memo;
        private String Memo2;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getMemo2() {
            return Memo2;
        }

        public void setMemo2(String Memo2) {
            this.Memo2 = Memo2;
        }
    }
}
