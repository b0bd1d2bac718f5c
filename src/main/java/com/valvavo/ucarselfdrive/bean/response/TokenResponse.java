package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The token that allows one SMS code to be sent (codeNum).
 */
public class TokenResponse extends BaseResponse {

    private TokenInfo data;

    public TokenInfo getData() {
        return data;
    }

    /**
     * Read codeNum only from a successful reply; this holder has no setter.
     */
    public static class TokenInfo {

        private String codeNum;

        public String getCodeNum() {
            return codeNum;
        }
    }
}
