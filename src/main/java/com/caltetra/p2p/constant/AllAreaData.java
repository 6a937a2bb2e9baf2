/*
 * Holds the province, city and district list in a static field, so every screen in the process
 * reads the same list; it is null until setData is called.
 */
package com.caltetra.p2p.constant;

import com.caltetra.p2p.domain.AreaBean;

import java.util.List;

/**
 * 省市区列表（App/GetAreaList），下载后在本进程内共用
 */
public class AllAreaData {
    private static List<AreaBean> data;

    public static List<AreaBean> getData() {
        return data;
    }

    public static void setData(List<AreaBean> list) {
        data = list;
    }
}
