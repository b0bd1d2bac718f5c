package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;

/**
 * 功能：违章事故
 * The user's traffic violations ("currentType" 0, the default) or accidents (1); so far the title
 * of the list asked for.
 */
public class IllegalDriveListActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("currentType", 0) == 1
                ? R.string.accident_title : R.string.illegal_drive_title);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
