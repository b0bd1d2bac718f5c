/*
 * Repeats TitleActivity's title layout and back-button wiring but extends BaseActivity directly,
 * and shows the layout's WebView.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;

/**
 * 功能：网页
 * Shows the page of the intent's data under the title "TITLE".
 */
public class WebActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getDataString());
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike TitleActivity, there is no onTitleBack hook to override here.
                finish();
            }
        });
    }
}
