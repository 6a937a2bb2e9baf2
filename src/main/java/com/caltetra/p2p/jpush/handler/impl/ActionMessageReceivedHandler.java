/*
 * Implements IJpushActionHandler with an empty handle body, so received intents are ignored.
 */
package com.caltetra.p2p.jpush.handler.impl;

import android.content.Intent;

import com.caltetra.p2p.jpush.handler.IJpushActionHandler;

public class ActionMessageReceivedHandler implements IJpushActionHandler{

	@Override
	public void handle(Intent intent) {
	}

}
