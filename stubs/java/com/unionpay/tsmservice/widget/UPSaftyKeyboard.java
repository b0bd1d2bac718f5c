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

    // Machine-made accessor name that the callback calls after the keyboard hid; nothing to do
    // here.
    static void access$2000(UPSaftyKeyboard keyboard) {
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
