// Stand-in for the Linkface OCR SDK's IDCardRecognizer: only the side-to-scan setting is used.
package com.linkface.idcard;

public class IDCardRecognizer {

    public enum Mode {
        FRONT,
        BACK
    }
}
