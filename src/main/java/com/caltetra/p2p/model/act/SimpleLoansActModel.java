/*
 * Holds one page of a loan list: the LoanActItemModel entries in item, plus a PageBean with the
 * current page number and the total page count, on top of the common act response fields.
 */
package com.caltetra.p2p.model.act;

import com.caltetra.p2p.model.LoanActItemModel;

import java.util.List;

/**
 * 借款列表（分页）
 */
public class SimpleLoansActModel extends BaseActModel {
    private PageBean page;
    private List<LoanActItemModel> item;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<LoanActItemModel> getItem() {
        return item;
    }

    public void setItem(List<LoanActItemModel> item) {
        this.item = item;
    }

    /**
     * Plain holder of two ints, both zero until they are set.
     */
    public static class PageBean {
        private int page; // 当前页
        private int page_total; // 总页数

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }
    }
}
