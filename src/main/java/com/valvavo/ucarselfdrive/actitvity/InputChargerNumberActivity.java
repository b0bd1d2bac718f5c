/*
 * Lets the user type a terminal number into a text field. On confirm, the text goes to the QR-scan
 * listener held by LibListenerManager and the screen finishes, so typed and scanned numbers reach
 * the same handler.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.manager.LibListenerManager;
import com.bjev.szwl.greengo.R;

/**
 * 功能：输入终端号
 * The charging terminal's number typed instead of scanned: "确定" hands it to the scan listener
 * (as a scanned code) and closes.
 */
public class InputChargerNumberActivity extends TitleActivity {

    private EditText numberEdit;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_input_charger_number;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.input_charger_number_title);
        numberEdit = (EditText) findViewById(R.id.et_charger_number);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.btn_charger_number_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so " 12 " arrives as "12". The listener must
                // already be registered when this screen is used.
                LibListenerManager.getInstance().getQrScanCompletedListener()
                        .onQrScanCompleted(numberEdit.getText().toString().trim());
                finish();
            }
        });
    }
}
