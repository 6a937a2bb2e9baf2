// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the controller's uri. "res" uris
// (res:<drawable id>) are shown with setImageResource, others with setImageURI; an animated drawable
// is started when the controller asks for auto play.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads on the calling thread through ImageView, where Fresco loads asynchronously through its
     * pipeline.
     */
    public void setController(DraweeController controller) {
        Uri uri = controller.getUri();
        if (uri == null) {
            setImageDrawable(null);
        } else if ("res".equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else {
            setImageURI(uri);
        }
        if (controller.isAutoPlayAnimations() && getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
