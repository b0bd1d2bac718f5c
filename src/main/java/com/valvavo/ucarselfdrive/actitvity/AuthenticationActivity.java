package com.valvavo.ucarselfdrive.actitvity;

import android.net.Uri;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;

/**
 * Real-name check, driving licence and deposit. The login screen opens it (link bqqx://zm) for a
 * new user, and for a third-party user who still lacks one of them. It shows the link it
 * was opened with.
 */
public class AuthenticationActivity extends BaseActivity {

    private TextView dataText;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initView() {
        dataText = (TextView) findViewById(R.id.tv_authentication_data);
        // The link is null when the screen is started without one; the text is then the title
        // followed by an empty line.
        Uri data = getIntent().getData();
        dataText.setText(getString(R.string.authentication_title) + "\n" + (data == null ? "" : data.toString()));
    }

    @Override
    public void initListener() {
    }
}
