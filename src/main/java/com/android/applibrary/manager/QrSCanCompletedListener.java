package com.android.applibrary.manager;

import com.zbar.lib.CaptureActivity;

/**
 * Told what happened on the QR scanner screen: a code was read, or the user chose another way
 * (operation 0: type the terminal number; 1: the charging gun cannot be pulled out).
 */
public interface QrSCanCompletedListener {
    void onQrScanCompleted(String qrCode);

    void onOtherInputRequest(int operation);

    /**
     * The same request as the overload above, but it also hands over the scanner screen itself.
     */
    void onOtherInputRequest(CaptureActivity capture, int operation);
}
