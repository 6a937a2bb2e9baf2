/*
 * One entry of the area list. PId links each entry to its parent's Id, so provinces, cities and
 * districts form a tree.
 */
package com.caltetra.p2p.domain;

/**
 * 省市区（App/GetAreaList的一项），PId为0是省
 */
public class AreaBean {
    private int Id;
    private int PId; // 上级id
    private String Name;

    public AreaBean(int id, int pId, String name) {
        this.Id = id;
        this.PId = pId;
        this.Name = name;
    }

    public int getId() {
        return Id;
    }

    public int getPId() {
        return PId;
    }

    public String getName() {
        return Name;
    }
}
