/*
 * Older act response carrying the contacts already filled in, as a list of Contacts that stays
 * null until set.
 */
package com.caltetra.p2p.model;

import com.caltetra.p2p.model.act.BaseActModel;

import java.util.List;

/**
 * 旧版：已填的联系人
 */
public class CheckContastModel extends BaseActModel {
    private List<Contacts> contactList;

    public List<Contacts> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contacts> contactList) {
        this.contactList = contactList;
    }
}
