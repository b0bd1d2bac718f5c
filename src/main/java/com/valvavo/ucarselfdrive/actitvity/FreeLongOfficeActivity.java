/*
 * Takes the ShortRentDataParams passed under "short_params" and writes its car name, begin time,
 * end time and kilometre limit into one formatted info line under a fixed title. The title-bar
 * back button only finishes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;

/**
 * 功能：长租选门店
 * Next step after a car model was chosen: shows the model, the period and the distance limit it
 * was given ("short_params").
 */
public class FreeLongOfficeActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_free_long_office;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.free_long_office_title);
        // The cast expects the caller to have put a ShortRentDataParams under this key. Without it
        // rentParams is null and the next statement throws.
        ShortRentDataParams rentParams = (ShortRentDataParams) getIntent().getSerializableExtra("short_params");
        ((TextView) findViewById(R.id.tv_free_long_info)).setText(getString(R.string.free_long_office_info,
                rentParams.getChoseCarName(), rentParams.getBeginTime(), rentParams.getEndTime(), rentParams.getLimitKm()));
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
