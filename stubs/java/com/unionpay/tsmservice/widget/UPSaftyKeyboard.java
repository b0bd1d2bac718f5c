package com.unionpay.tsmservice.widget;

/**
 * Stand-in for the UnionPay TSM SDK's safety keyboard (UPSaftyKeyboard). Only the members that
 * UPSaftyKeyboardCallback reads, under the names it reads them.
 */
public class UPSaftyKeyboard {

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangedListener editorChangedListener;
    int currentEditor;

    // What the callback calls after the keyboard hid; nothing to do here.
    static void afterHide(UPSaftyKeyboard keyboard) {
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangedListener {
        void onEditorChanged(int editor);
    }
}
