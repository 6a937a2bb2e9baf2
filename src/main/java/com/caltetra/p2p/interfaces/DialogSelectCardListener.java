/*
 * Listener whose confirm receives one value of the generic type T.
 */
package com.caltetra.p2p.interfaces;

public interface DialogSelectCardListener<T> {
    void confirm(T message);
}
