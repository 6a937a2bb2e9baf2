/*
 * Observer with one callback per JPush action kind, from registration id to connection change,
 * plus onActionUnKnow as a fallback; each receives the raw Intent.
 */
package com.caltetra.p2p.jpush.observer;

import android.content.Intent;

public interface IJpushObserver {
	void onActionRegistrationId(Intent intent);
	void onActionMessageReceived(Intent intent);
	void onActionNotificationReceived(Intent intent);
	void onActionNotificationOpened(Intent intent);
	void onActionRichpushCallback(Intent intent);
	void onActionConnectionChange(Intent intent);
	void onActionUnKnow(Intent intent);
}
