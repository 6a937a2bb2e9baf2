/*
 * Result callback: onSuccess gets typed data, onFailure gets an error message.
 */
package com.caltetra.p2p.interfaces;

public interface DataCallBack<T> {

    void onSuccess(T data);

    void onFailure(String msg);

}
