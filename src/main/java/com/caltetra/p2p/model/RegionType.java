/*
 * Lists three region levels, with ordinals 0, 1 and 2 in declaration order.
 */
package com.caltetra.p2p.model;

/**
 * 省份、城市、区县枚举类。
 */
public enum RegionType {
    PROVINCE, CITY, COUNTRY;

}
