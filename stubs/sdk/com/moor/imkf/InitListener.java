// Stand-in for the 7moor IM SDK's InitListener: result of IMChatManager.init.
package com.moor.imkf;

public interface InitListener {

    void oninitSuccess();

    void onInitFailed();
}
