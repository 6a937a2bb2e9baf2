/*
 * Listener with a single onItemClick callback taking one int argument.
 */
package com.caltetra.p2p.interfaces;

public interface HomeADItemClickListener {
    void onItemClick(int p);
}
