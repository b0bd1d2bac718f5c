package com.valvavo.ucarselfdrive.manager;

/**
 * Told when a guide screen has been read; ctrlorID names the guide.
 */
public interface OnTeacherGuideCompeletedListener {
    /**
     * ctrlorID tells which guide finished, so one listener can serve several guides.
     */
    void onTeacherGuideCompeleted(String ctrlorID);
}
