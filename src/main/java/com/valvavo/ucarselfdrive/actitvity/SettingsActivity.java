package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.AppDataManager;

/**
 * 功能：设置
 * Settings: "退出登录" signs the user out through the main page's login listener and closes.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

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
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppDataManager.getInstance().getLoginOutListener() != null) {
                    AppDataManager.getInstance().getLoginOutListener().onLoginOut();
                }
                finish();
            }
        });
    }
}
