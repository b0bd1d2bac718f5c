package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：邀请好友
 * Inviting friends (side menu); it shows its title only.
 */
public class InvivationShareActivity extends TitleActivity {

    /**
     * Only the title is set; everything else comes from the layout.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.invitation_share_title);
    }
}
