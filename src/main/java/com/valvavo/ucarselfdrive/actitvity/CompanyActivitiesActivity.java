package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.MessageManager;

/**
 * 功能：活动公告
 * The operator's notices and campaigns (side menu); it shows its title only.
 */
public class CompanyActivitiesActivity extends TitleActivity {

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.company_activities_title);
        // Opening the page counts as reading what MessageManager keeps under 5.
        MessageManager.getInstance().markRead(5);
    }
}
