package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;

/**
 * A screen with the title bar (its back button calls onTitleBack, which closes the screen) over its
 * content, blank unless the subclass names a layout; the subclass sets the title in initView.
 */
public abstract class TitleActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        // A blank content by default. Subclasses override this to give their own layout.
        return R.layout.activity_blank;
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBack();
            }
        });
    }

    /**
     * Subclasses override this to change what the title back button does. The system back key does
     * not pass through here.
     */
    protected void onTitleBack() {
        finish();
    }
}
