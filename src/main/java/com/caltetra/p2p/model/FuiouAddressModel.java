/*
 * Region list loaded from a bundled asset. It is a flat list of entries in which each entry names
 * its own province, so grouping by province is left to the caller.
 */
package com.caltetra.p2p.model;

import java.util.List;

/**
 * 富友开户地区（assets/xssd_fuyou_bank_t_area.json）
 */
public class FuiouAddressModel {
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public static class AddressBean {
        private String provinceName;
        private String areaName;
        private String bankCity;
        private String regionId;

        /**
         * The explicit no-arg constructor lets an entry start empty and then be filled through its
         * setters.
         */
        public AddressBean() {
        }

        /**
         * provinceName has a getter but no setter, so an entry built with the no-arg constructor
         * keeps it null.
         */
        public String getProvinceName() {
            return provinceName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getBankCity() {
            return bankCity;
        }

        public void setBankCity(String bankCity) {
            this.bankCity = bankCity;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }
    }
}
