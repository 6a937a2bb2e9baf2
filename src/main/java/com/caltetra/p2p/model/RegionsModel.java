/*
 * Older act region response holding child regions as a list of Region entries that stays null
 * until set.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

import java.util.List;

/**
 * 旧版 act region：下级地区
 */
public class RegionsModel extends BaseActModel {
    private List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }
}
