package com.caltetra.p2p.interfaces;

import com.caltetra.p2p.view.cascadingview.WheelView;

/**
* Wheel scrolled listener interface.
* <p>The onScrollingStarted() method is called when the wheel starts its scrolling.</p>
* <p>The onScrollingFinished() method is called when the wheel has finished its work.</p>
* 
*/
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
