package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The access token the backend got for Alipay's auth code, and whether that Alipay account is
 * registered with the app (exists "1").
 */
public class AlipayZhimaAccessTokenResponse extends BaseResponse {

    private AccessTokenInfo data;

    public AccessTokenInfo getData() {
        return data;
    }

    public static class AccessTokenInfo {

        /**
         * This is the token that SignInRequestParams.setAccessToken takes for Alipay sign-in.
         */
        private String accessToken;
        /**
         * "1" means the account is registered and sign-in can go on. Any other value means showing
         * url with title for the user to agree to first.
         */
        private String exists;
        /** The registration agreement page a new user has to agree to. */
        private String url;
        private String title;

        public String getAccessToken() {
            return accessToken;
        }

        public String getExists() {
            return exists;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
