/*
 * Listener whose confirm receives a name, a bank card and a logo string.
 */
package com.caltetra.p2p.interfaces;

public interface BankCardListClickListener {
    void confirm(String name, String bankCard, String BankLogo);
}
