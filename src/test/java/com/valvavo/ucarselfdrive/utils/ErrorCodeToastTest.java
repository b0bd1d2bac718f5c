/*
 * Uses Robolectric's ShadowToast to check which messages ErrorCodeToast.showErrorToast turns into
 * a toast. A message containing a listed bracketed code is shown whole; any other message,
 * including an empty or null one, shows no toast.
 */
package com.valvavo.ucarselfdrive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeToastTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clearing the recorded toasts first means a null result shows that this call made no toast,
     * rather than an earlier call's toast being read.
     */
    private String toastFor(String message) {
        ShadowToast.reset();
        ErrorCodeToast.showErrorToast(context, message);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void messageWithListedCodeIsShownWhole() {
        // The code can stand at the end of the message or, as on the next line, at its start.
        assertEquals("下单失败[-17]", toastFor("下单失败[-17]"));
        assertEquals("[-1017] 押金不足", toastFor("[-1017] 押金不足"));
        // "[-1011" has no closing bracket, so longer codes starting with it match too
        assertEquals("[-10119]", toastFor("[-10119]"));
    }

    @Test
    public void otherMessagesShowNothing() {
        assertNull(toastFor("[-802]"));   // declared but not listed
        assertNull(toastFor("[-170]"));   // the bracket keeps -17 from matching -170
        assertNull(toastFor("网络错误"));
        assertNull(toastFor(""));
        // A null message shows nothing and does not throw.
        assertNull(toastFor(null));
    }
}
