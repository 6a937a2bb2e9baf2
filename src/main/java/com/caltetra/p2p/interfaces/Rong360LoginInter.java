/*
 * Contract for requesting a carrier-verification login address from account data, two emergency
 * contacts, home and company addresses and a bank card, with the result delivered to a
 * DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

/**
 * 运营商认证登录地址
 */
public interface Rong360LoginInter {

    void getLoginUrl(Context context, String type, String emergencyName1, String emergencyRelation1,
                     String emergencyPhone1, String emergencyName2, String emergencyRelation2,
                     String emergencyPhone2, String account, String homeAddr, String companyAddr,
                     String bankType, String bankCard, DataCallBack callBack);
}
