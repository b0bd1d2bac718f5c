/*
 * Puts the return-confirmation layout under the shared title and wires the confirm button: it asks
 * the main page's listener, held by AppDataManager, to return the car, then finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.AppDataManager;

/**
 * 功能：确认还车
 * Opened when charging was stopped to return the car: "确认还车" asks the main page to return it
 * and closes.
 */
public class ReturnCarSureActivity extends TitleActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_return_car_sure;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.return_car_sure_title);
    }

    @Override
    public void initListener() {
        // Called first so the listeners TitleActivity sets up stay wired.
        super.initListener();
        findViewById(R.id.btn_return_car_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no main page listener registered the screen still closes, but no return is
                // asked for.
                if (AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().onReturnCar();
                }
                finish();
            }
        });
    }
}
