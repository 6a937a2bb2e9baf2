/*
 * Single-method callback that acts on a JPush-related Android Intent.
 */
package com.caltetra.p2p.jpush.handler;

import android.content.Intent;

public interface IJpushActionHandler {
	void handle(Intent intent);
}
