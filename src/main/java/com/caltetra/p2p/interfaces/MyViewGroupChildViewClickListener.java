/*
 * Listener whose single callback receives the child View passed by its caller.
 */
package com.caltetra.p2p.interfaces;

import android.view.View;

public interface MyViewGroupChildViewClickListener {
    public void onChildViewClickListener(View childView);
}
