/*
 * Puts the settings layout under the shared title and wires the sign-out button: it calls the
 * login-out listener registered in AppDataManager, if any, then finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.AppDataManager;

/**
 * 功能：设置
 * Settings: "退出登录" signs the user out through the main page's login listener and closes.
 */
public class SettingsActivity extends TitleActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.settings_title);
    }

    @Override
    public void initListener() {
        // Called first so the listeners TitleActivity sets up stay wired.
        super.initListener();
        findViewById(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the screen still closes, but the user stays signed
                // in.
                if (AppDataManager.getInstance().getLoginOutListener() != null) {
                    AppDataManager.getInstance().getLoginOutListener().onLoginOut();
                }
                finish();
            }
        });
    }
}
