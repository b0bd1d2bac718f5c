/*
 * Gives each screen the same start: onCreate begins connectivity watching, stacks the optional
 * title layout above the content layout in one vertical LinearLayout, sets that as the content
 * view and only then calls initView() and initListener(), so subclasses can look up their views
 * there. Permission results are passed on to PermissionHelper, and one non-cancelable progress
 * dialog per screen is shown and hidden on demand.
 */
package com.android.applibrary.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.permission.helper.PermissionHelper;

/**
 * Base of the app's screens: stacks the title layout over the content layout, then runs
 * initView() and initListener().
 */
public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetWorkListener.getInstance().init(this);
        setStatusBar(false, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        // A title id of 0, the default, leaves the content as the root's only child.
        if (getTitleLayoutId() != 0) {
            inflater.inflate(getTitleLayoutId(), root, true);
        }
        inflater.inflate(getContentLayoutId(), root, true);
        // The last child is always the content: height 0 with weight 1 makes it fill whatever
        // height the title leaves.
        root.getChildAt(root.getChildCount() - 1).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        initView();
        initListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public int getTitleLayoutId() {
        return 0;
    }

    public abstract int getContentLayoutId();

    public abstract void initView();

    public abstract void initListener();

    /**
     * A colour id of 0, as onCreate passes, leaves the status bar unchanged.
     */
    public void setStatusBar(boolean isNeedHidden, int statusBarColorId) {
        if (statusBarColorId != 0) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarColorId));
        }
    }

    public void showLoadingDialog(String message) {
        // Made on first use and then reused, so a second call while it shows only replaces the
        // message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        // A finishing screen gets no dialog, though the message is still updated.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
