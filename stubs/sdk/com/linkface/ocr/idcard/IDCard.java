// Stand-in for the Linkface OCR SDK's IDCard: the scan result of one card side. The stand-in
// scanner recognizes no text, so the text fields are empty.
package com.linkface.ocr.idcard;

import com.linkface.idcard.IDCardRecognizer;

import java.io.Serializable;

public class IDCard implements Serializable {

    private final IDCardRecognizer.Mode side;
    private String name = "";
    private String number = "";

    public IDCard(IDCardRecognizer.Mode side) {
        this.side = side;
    }

    public IDCardRecognizer.Mode getSide() {
        return side;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
