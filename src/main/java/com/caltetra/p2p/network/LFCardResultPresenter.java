/*
 * Turns an IDCard scan result into IDCardViewData by copying only the name and the ID number, then
 * reports through the callback on the caller's thread; a null scan goes to fail instead.
 */
package com.caltetra.p2p.network;

import com.caltetra.p2p.domain.IDCardViewData;
import com.linkface.ocr.idcard.IDCard;

/**
 * 把身份证扫描结果（IDCard）转成界面显示的数据
 */
public class LFCardResultPresenter {

    public interface ICardResultCallback {
        void callback(IDCardViewData idCardViewData);

        void fail(String error);
    }

    public void getCardViewData(IDCard idCard, ICardResultCallback callback) {
        if (idCard == null) {
            callback.fail("扫描结果为空");
            return;
        }
        IDCardViewData viewData = new IDCardViewData();
        viewData.setStrName(idCard.getName());
        viewData.setStrID(idCard.getNumber());
        callback.callback(viewData);
    }
}
