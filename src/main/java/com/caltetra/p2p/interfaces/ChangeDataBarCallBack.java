/*
 * Callbacks that report a start x value and an end x value.
 */
package com.caltetra.p2p.interfaces;

public interface ChangeDataBarCallBack {
    void onStartXData(int min);
    void onEndXData(int max);
}
