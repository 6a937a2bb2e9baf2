/*
 * Listener for a dialog's confirm and cancel actions, neither taking arguments.
 */
package com.caltetra.p2p.interfaces;

public interface DialogClickListener {
    void confirm();

    void cancel();
}
