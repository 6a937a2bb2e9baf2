package com.caltetra.p2p.model;

import java.io.Serializable;

/**
 * 借款列表项
 */
public class LoanActItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean select; // 是否选中

    public void setSelect(boolean select) {
        this.select = select;
    }
}
