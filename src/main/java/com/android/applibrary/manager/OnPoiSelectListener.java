package com.android.applibrary.manager;

import com.android.applibrary.bean.PoiInfo;

/**
 * Told which place the user picked in the place search; type says which screen asked for it.
 */
public interface OnPoiSelectListener {
    /**
     * Implementers use type to tell which screen's search the place answers.
     */
    void onPoiSelected(PoiInfo poiInfo, int type);
}
