/*
 * Reads a list of chat peers from the "Peers" argument and shows one numbered entry for each peer.
 * Choosing entry i opens ChatActivity with the id of peer i and dismisses the dialog.
 */
package com.caltetra.p2p.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * 有多个客服技能组时让用户选择一个，选中后打开 ChatActivity（extra "PeerId"）。
 * 参数：Bundle 里的 "Peers"（List&lt;Peer&gt;）和 "type"（"init"）。
 */
public class PeerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
        // Labels are positional ("在线客服 1", "在线客服 2", ...), so the clicked index maps directly to
        // the same index in peers.
        String[] items = new String[peers.size()];
        for (int i = 0; i < peers.size(); i++) {
            items[i] = "在线客服 " + (i + 1);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("请选择咨询的客服")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                        chatIntent.putExtra("PeerId", peers.get(which).getId());
                        startActivity(chatIntent);
                        // Dismissed after starting the chat, so coming back from ChatActivity does
                        // not show the picker again.
                        dismiss();
                    }
                })
                .create();
    }
}
