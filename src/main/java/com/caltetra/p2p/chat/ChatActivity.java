package com.caltetra.p2p.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the 7moor online-service chat screen: the chat service can't be had here, so this
 * plain screen only shows which service peer (extra PeerId) the chat would be with.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 32 raw pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        // With no PeerId extra the label ends in "null", from string concatenation.
        text.setText("在线客服 " + getIntent().getStringExtra("PeerId"));
        setContentView(text);
        setTitle("在线客服");
    }
}
