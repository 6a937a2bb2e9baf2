/*
 * Callback pair: a failure message, or the response data on success.
 */
package com.caltetra.p2p.server;

public interface OkhttpResponsListener {

    void onFailure(String errormsg);

    void onSuccess(String data);

}
