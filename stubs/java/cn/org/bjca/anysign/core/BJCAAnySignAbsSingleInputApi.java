package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the BJCA AnySign SDK's single-signature input (a device-side signature pad). The
 * doodle view is a plain View that counts as drawn once it is touched; confirm, dismiss and cancel
 * do nothing.
 */
public abstract class BJCAAnySignAbsSingleInputApi {

    private View doodleView;
    private boolean drawn;

    public BJCAAnySignAbsSingleInputApi(Activity activity, Object obj) throws Throwable {
        doodleView = new View(activity);
        doodleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawn = true;
                return true;
            }
        });
    }

    public abstract void showSignatureDialog() throws Throwable;

    public abstract View getMySingleView();

    public View getDoodleView() {
        return doodleView;
    }

    public boolean isDrawn() {
        return drawn;
    }

    public void confirm() {
    }

    public void dismiss() {
    }

    public void cancel() {
    }
}
