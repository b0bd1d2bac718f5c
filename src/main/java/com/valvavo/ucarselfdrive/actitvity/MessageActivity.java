package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.MessageManager;

/**
 * 功能：消息中心
 * The user's messages (side menu); it shows its title only.
 */
public class MessageActivity extends TitleActivity {

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.message_title);
        // Opening the page counts as reading what MessageManager keeps under 4.
        MessageManager.getInstance().markRead(4);
    }
}
