/*
 * Declares a single callback that is invoked when a finish click happens.
 */
package com.caltetra.p2p.activity;

public interface CheckTime {
    void onFinishClick();
}
