package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The SMS code that was sent (codeNum); the login screen compares what the user types with it.
 */
public class VerificationCondeResponseBean extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private CodeInfo data;

    public CodeInfo getData() {
        return data;
    }

    public static class CodeInfo {

        private String codeNum;

        public String getCodeNum() {
            return codeNum;
        }
    }
}
