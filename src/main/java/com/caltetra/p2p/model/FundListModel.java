/*
 * One page of fund records plus paging info. With page as the current page and page_total as the
 * page count, more pages remain while page < page_total; for example page 2 of 5 leaves three
 * more.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 资金记录（分页）
 */
public class FundListModel extends ResponseModel {
    private List<ListBean> list;
    private PageBean page;

    public List<ListBean> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    public static class ListBean {
        private String type_title;
        private String create_time;
        /**
         * The amount is a string, so its sign and format are exactly what the response sent.
         */
        private String money;

        public String getType_title() {
            return type_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }
    }

    public static class PageBean {
        /**
         * An int that defaults to 0 when unset, which the loop condition above treats like any
         * other number.
         */
        private int page; // 当前页
        private int page_total; // 总页数

        public int getPage() {
            return page;
        }

        public int getPage_total() {
            return page_total;
        }
    }
}
