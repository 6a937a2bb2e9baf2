/*
 * Region data from a bundled asset, grouped two levels deep: a list of provinces, each holding its
 * own list of cities with area name, bank city and region id. Only getters exist, so values come
 * from outside this class, and any list may be null.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 存管绑卡地区（assets/fuiou_address.json），按省分组
 */
public class FuiouAddressModelsave {
    private List<ProvinceListBean> province_list;

    public List<ProvinceListBean> getProvince_list() {
        return province_list;
    }

    public static class ProvinceListBean {
        private String provinceName;
        private List<CityListBean> city_list;

        public String getProvinceName() {
            return provinceName;
        }

        /**
         * Null when nothing filled it; iterating it without a check throws.
         */
        public List<CityListBean> getCity_list() {
            return city_list;
        }

        public static class CityListBean {
            private String areaName;
            private String bankCity;
            private String regionId;

            public String getAreaName() {
                return areaName;
            }

            public String getBankCity() {
                return bankCity;
            }

            public String getRegionId() {
                return regionId;
            }
        }
    }
}
