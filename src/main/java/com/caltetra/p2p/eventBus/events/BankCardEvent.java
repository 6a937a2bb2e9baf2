/*
 * Event object that carries one bank-card bound flag, set through the constructor or the setter
 * and read through isBindCard().
 */
package com.caltetra.p2p.eventBus.events;

/**
 * 文件描述：银行卡绑定状态
 */
public class BankCardEvent {
    private boolean isBindCard;

    public BankCardEvent(boolean isBindCard) {
        this.isBindCard = isBindCard;
    }

    public boolean isBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }
}
