// Stand-in for Fresco's entry point: no image pipeline to start; SimpleDraweeView loads through
// ImageView.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Empty here; Fresco sets up its image pipeline.
     */
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
