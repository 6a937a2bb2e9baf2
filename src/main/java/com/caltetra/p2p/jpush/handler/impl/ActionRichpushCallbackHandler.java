/*
 * Implements IJpushActionHandler; handle has no body, so each intent passed in is dropped.
 */
package com.caltetra.p2p.jpush.handler.impl;

import android.content.Intent;

import com.caltetra.p2p.jpush.handler.IJpushActionHandler;

public class ActionRichpushCallbackHandler implements IJpushActionHandler{

	@Override
	public void handle(Intent intent) {
	}

}
