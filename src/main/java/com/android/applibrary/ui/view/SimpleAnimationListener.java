package com.android.applibrary.ui.view;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so a caller overrides only the ones it needs.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    /**
     * Each callback ignores its event unless a subclass overrides it.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
