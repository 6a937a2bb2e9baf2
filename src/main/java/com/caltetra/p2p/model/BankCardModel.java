/*
 * A response type that carries a list of bank card entries in addition to what it inherits from
 * ResponseModel.
 */
package com.caltetra.p2p.model;

import java.util.List;

public class BankCardModel extends ResponseModel{
    /**
     * This is null until it is set. The getter returns this same list instance, so changes made
     * through it show in this object.
     */
    private List<BankCardListModel> bankCardListModel;

    public  List<BankCardListModel> getBankCardListModel() {
        return bankCardListModel;
    }

    public void setBankCardListModel(List<BankCardListModel> bankCardListModel) {
        this.bankCardListModel = bankCardListModel;
    }

}
