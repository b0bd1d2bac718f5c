package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.utils.PreferencesUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.MessageManager;

/**
 * 功能：帮助与反馈
 * Help; "feedbackStatus" "1" (a feedback of the user was answered) shows a hint. Opening it once
 * sets the preference "helpstatus" to "1", which takes the side menu's badge off the help row.
 */
public class HelpActivity extends TitleActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.help_title);
        // Only the exact string "1" shows the hint. A missing extra or any other value leaves the
        // layout's visibility.
        if ("1".equals(getIntent().getStringExtra("feedbackStatus"))) {
            findViewById(R.id.tv_help_feedback_hint).setVisibility(View.VISIBLE);
        }
        // set before markRead: the side menu takes the badge off only once it reads "1" there
        PreferencesUtils.putString(this, "helpstatus", "1");
        // Opening help also counts as reading what MessageManager keeps under 6.
        MessageManager.getInstance().markRead(6);
    }
}
