/*
 * Callback that receives a MainActivity.TAB value through onSwitch.
 */
package com.caltetra.p2p.interfaces;

import com.caltetra.p2p.activity.MainActivity;

public interface SwitchMainFragmentCallback {
    void onSwitch(MainActivity.TAB tab);
}
