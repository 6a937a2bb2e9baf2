// Stand-in for SpringView's MeituanHeader: the header shown while refreshing, an ImageView playing the
// refresh frames (the pull frames would follow the finger, which the stand-in doesn't track).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class MeituanHeader {

    private final Context context;
    private final int[] pullAnimSrcs;
    private final int[] refreshAnimSrcs;

    public MeituanHeader(Context context, int[] pullAnimSrcs, int[] refreshAnimSrcs) {
        this.context = context;
        this.pullAnimSrcs = pullAnimSrcs;
        this.refreshAnimSrcs = refreshAnimSrcs;
    }

    public View getView() {
        // The pull frames show only when there are no refresh frames.
        return frames(context, refreshAnimSrcs.length > 0 ? refreshAnimSrcs : pullAnimSrcs);
    }

    static ImageView frames(Context context, int[] srcs) {
        AnimationDrawable animation = new AnimationDrawable();
        for (int src : srcs) {
            animation.addFrame(context.getResources().getDrawable(src), 100);
        }
        animation.setOneShot(false);
        ImageView view = new ImageView(context);
        view.setImageDrawable(animation);
        return view;
    }
}
