// Stand-in for the 7moor IM SDK's IMChatManager: there is no 7moor server here. init succeeds when it
// is given an access id and a user id; the stand-in has no service queues, so getPeers lists none.
// Results are delivered on the main thread.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InitListener initListener;
    private boolean initialized;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        final boolean ok = context != null && !TextUtils.isEmpty(accessId) && !TextUtils.isEmpty(userId);
        initialized = ok;
        final InitListener listener = initListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.oninitSuccess();
                } else {
                    listener.onInitFailed();
                }
            }
        });
    }

    public void getPeers(final GetPeersListener listener) {
        final boolean ok = initialized;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(new ArrayList<Peer>());
                } else {
                    listener.onFailed();
                }
            }
        });
    }
}
