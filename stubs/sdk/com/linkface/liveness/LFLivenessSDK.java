// Stand-in for the Linkface liveness SDK's LFLivenessSDK: only its image-result holder is used.
package com.linkface.liveness;

import java.io.Serializable;

public class LFLivenessSDK {

    /** One picture taken during the face check (encoded image bytes). */
    public static class LFLivenessImageResult implements Serializable {
        public byte[] image;

        public LFLivenessImageResult(byte[] image) {
            this.image = image;
        }
    }
}
