package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The link that opens Alipay's authorisation page for the app.
 */
public class AlipayZhimSchameResponse extends BaseResponse {

    private SchemeInfo data;

    public SchemeInfo getData() {
        return data;
    }

    public static class SchemeInfo {

        /**
         * The link to open Alipay with. data is null unless the reply filled it, so check data
         * first.
         */
        private String callbackUrl;

        public String getCallbackUrl() {
            return callbackUrl;
        }
    }
}
