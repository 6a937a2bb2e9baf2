// Stand-in for SpringView's MeituanFooter: the footer shown while loading more, an ImageView playing
// the loading frames.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.View;

public class MeituanFooter {

    private final Context context;
    private final int[] loadingAnimSrcs;

    public MeituanFooter(Context context, int[] loadingAnimSrcs) {
        this.context = context;
        this.loadingAnimSrcs = loadingAnimSrcs;
    }

    public View getView() {
        return MeituanHeader.frames(context, loadingAnimSrcs);
    }
}
