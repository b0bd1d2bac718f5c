/*
 * Holds bracketed error-code markers and shows a toast when a message contains one of a chosen
 * set. showErrorToast searches the whole string with contains, so the code can sit anywhere inside
 * a longer message. The toast then shows the full message, not only the code. Codes declared here
 * but left out of the condition, such as ERROR_CODE_802 or ERROR_CODE_119, never trigger a toast.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;

import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;

public class ErrorCodeToast {
    /**
     * The _1 suffix codes are separate markers, because "[-315]" does not occur inside "[-315_1]"
     * and "[-17]" does not occur inside "[-17_1]". ERROR_CODE_17_1 is not in the condition, so a
     * message carrying only "[-17_1]" shows no toast even though ERROR_CODE_17 is listed.
     */
    public static final String ERROR_CODE_315_1 = "[-315_1]";
    public static final String ERROR_CODE_317 = "[-317]";


    public static final String ERROR_CODE_821 = "[-821]";
    public static final String ERROR_CODE_822 = "[-822]";
    public static final String ERROR_CODE_843 = "[-843]";
    public static final String ERROR_CODE_844 = "[-844]";
    public static final String ERROR_CODE_111 = "[-111]";
    public static final String ERROR_CODE_113 = "[-113]";
    public static final String ERROR_CODE_115 = "[-115]";
    public static final String ERROR_CODE_116 = "[-116]";
    public static final String ERROR_CODE_118 = "[-118]";
    public static final String ERROR_CODE_120 = "[-120]";
    public static final String ERROR_CODE_802 = "[-802]";
    public static final String ERROR_CODE_808 = "[-808]";

    public static final String ERROR_CODE_111_ALT = "[-111]";
    public static final String ERROR_CODE_118_ALT = "[-118]";
    public static final String ERROR_CODE_119 = "[-119]";
    public static final String ERROR_CODE_120_ALT = "[-120]";


    public static final String ERROR_CODE_1011 = "[-1011";
    public static final String ERROR_CODE_1012 = "[-1012]";
    public static final String ERROR_CODE_1013 = "[-1013]";
    public static final String ERROR_CODE_1014 = "[-1014]";
    public static final String ERROR_CODE_1015 = "[-1015]";
    public static final String ERROR_CODE_1016 = "[-1016]";
    public static final String ERROR_CODE_1017 = "[-1017]";
    public static final String ERROR_CODE_1018 = "[-1018]";
    public static final String ERROR_CODE_17 = "[-17]";
    public static final String ERROR_CODE_1019 = "[-1019]";
    public static final String ERROR_CODE_1020 = "[-1020]";
    public static final String ERROR_CODE_1021 = "[-1021]";
    public static final String ERROR_CODE_1022 = "[-1022]";
    public static final String ERROR_CODE_17_1 = "[-17_1]";

    public static final String ERROR_CODE_200 = "[-200]";
    public static final String ERROR_CODE_201 = "[-201]";
    public static final String ERROR_CODE_14 = "[-14]";
    public static final String ERROR_CODE_30 = "[-30]";
    public static final String ERROR_CODE_13 = "[-13]";
    public static final String ERROR_CODE_205 = "[-205]";
    public static final String ERROR_CODE_206 = "[-206]";
    public static final String ERROR_CODE_207 = "[-207]";
    public static final String ERROR_CODE_208 = "[-208]";
    public static final String ERROR_CODE_209 = "[-209]";

    public static final String ERROR_CODE_15 = "[-15]";
    public static final String ERROR_CODE_60 = "[-60]";
    public static final String ERROR_CODE_1010 = "[-1010]";
    public static final String ERROR_CODE_61 = "[-61]";
    public static final String ERROR_CODE_600 = "[-600]";

    public static final String ERROR_CODE_8 = "[-8]";

    public static final String ERROR_CODE_27 = "[-27]";
    public static final String ERROR_CODE_911 = "[-911]";
    public static final String ERROR_CODE_912 = "[-912]";

    public static final String ERROR_CODE_204 = "[-204]";
    public static final String ERROR_CODE_210 = "[-210]";

    public static final String ERROR_CODE_315 = "[-315]";
    public static final String ERROR_CODE_313 = "[-313]";
    public static final String ERROR_CODE_316 = "[-316]";



    /**
     * 消息中带有下列错误码之一时弹出提示
     */
    public static void showErrorToast(Context context, String errorCode) {
        // Input that StringUtils.isEmpty reports as empty shows nothing.
        if (!StringUtils.isEmpty(errorCode)) {
            // Matching is by substring with the closing bracket included, which keeps codes apart:
            // "[-15]" is not found in "[-155]". Names that share a value, such as ERROR_CODE_111
            // and ERROR_CODE_111_ALT, match exactly the same messages.
            if (errorCode.contains(ERROR_CODE_17) || errorCode.contains(ERROR_CODE_200) || errorCode.contains(ERROR_CODE_201)
                    || errorCode.contains(ERROR_CODE_14) || errorCode.contains(ERROR_CODE_30) || errorCode.contains(ERROR_CODE_13)
                    || errorCode.contains(ERROR_CODE_15) || errorCode.contains(ERROR_CODE_60) || errorCode.contains(ERROR_CODE_61)
                    || errorCode.contains(ERROR_CODE_600) || errorCode.contains(ERROR_CODE_315) || errorCode.contains(ERROR_CODE_316)
                    || errorCode.contains(ERROR_CODE_317) || errorCode.contains(ERROR_CODE_315_1) || errorCode.contains(ERROR_CODE_808)
                    || errorCode.contains(ERROR_CODE_821) || errorCode.contains(ERROR_CODE_822)

                    || errorCode.contains(ERROR_CODE_111) || errorCode.contains(ERROR_CODE_1011) || errorCode.contains(ERROR_CODE_1012)
                    || errorCode.contains(ERROR_CODE_1013) || errorCode.contains(ERROR_CODE_1014) || errorCode.contains(ERROR_CODE_1015)
                    || errorCode.contains(ERROR_CODE_1016) || errorCode.contains(ERROR_CODE_1017) || errorCode.contains(ERROR_CODE_1017)
                    || errorCode.contains(ERROR_CODE_1019) || errorCode.contains(ERROR_CODE_1020) || errorCode.contains(ERROR_CODE_1021)
                    || errorCode.contains(ERROR_CODE_1022)

                    || errorCode.contains(ERROR_CODE_118)
                    || errorCode.contains(ERROR_CODE_111_ALT) || errorCode.contains(ERROR_CODE_113) || errorCode.contains(ERROR_CODE_115)
                    || errorCode.contains(ERROR_CODE_116) || errorCode.contains(ERROR_CODE_118_ALT) || errorCode.contains(ERROR_CODE_120_ALT)
                    ) {
                // The toast text is the whole incoming string, so any text around the code shows
                // as well.
                ToastUtils.showToast(context, errorCode);
            }
        }
    }
}
