/*
 * Dispatches keyboard messages by their what code to the show, hide and editor-change listeners,
 * and returns false for unknown codes so the Handler falls back to its own handling.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboardCallback implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboardCallback(UPSaftyKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return false;
    case 0:
      if (this.keyboard.showListener != null)
        this.keyboard.showListener.onShow();
      return true;
    case 1:
      if (this.keyboard.hideListener != null)
        this.keyboard.hideListener.onHide();
      // Runs even when no hide listener is registered.
      UPSaftyKeyboard.afterHide(this.keyboard);
      return true;
    // Case 2 has no body and leaves the switch, so only code 2 reaches the editor-change code
    // below.
    case 2:
    }
    // arg1 carries the index of the editor that is now active
    if (this.keyboard.editorChangedListener != null)
    {
      this.keyboard.currentEditor = message.arg1;
      this.keyboard.editorChangedListener.onEditorChanged(this.keyboard.currentEditor);
    }
    return true;
  }
}
