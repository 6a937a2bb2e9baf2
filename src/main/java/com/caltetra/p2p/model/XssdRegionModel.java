package com.caltetra.p2p.model;

/**
 * 地区数据（assets/xssd_region_format.json）
 */
public class XssdRegionModel {
}
