package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the car-control guide has been read, so the start-use result can be shown.
 */
public interface NoticeUseCarSuccessAfterTeacher {
    /**
     * currentTabType is passed through so the result shows on the tab it belongs to.
     */
    void onUseCarSucessAfterTeacher(int currentTabType);
}
