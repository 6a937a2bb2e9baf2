// Stand-in for Fresco's DraweeController: what a SimpleDraweeView is asked to show.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {

    Uri getUri();

    boolean isAutoPlayAnimations();
}
