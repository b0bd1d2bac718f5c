package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.MessageManager;

/**
 * 功能：违章事故
 * The user's traffic violations ("currentType" 0, the default) or accidents (1); it shows the title
 * of the list asked for.
 */
public class IllegalDriveListActivity extends TitleActivity {

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("currentType", 0) == 1
                ? R.string.accident_title : R.string.illegal_drive_title);
        // Opening the list counts as reading what MessageManager keeps under 3.
        MessageManager.getInstance().markRead(3);
    }
}
