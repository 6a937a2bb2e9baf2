// Stand-in for Fresco's PipelineDraweeControllerBuilder: collects the uri and the animation setting.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {

    private Uri uri;
    private boolean autoPlayAnimations;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        this.autoPlayAnimations = autoPlay;
        return this;
    }

    /**
     * The built controller only carries the uri and flag, unlike Fresco's, which fetches and
     * decodes the image.
     */
    public DraweeController build() {
        final Uri controllerUri = uri;
        final boolean autoPlay = autoPlayAnimations;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return controllerUri;
            }

            @Override
            public boolean isAutoPlayAnimations() {
                return autoPlay;
            }
        };
    }
}
