package com.android.applibrary.bean;

/**
 * The newest version of the app the server offers.
 */
public class ApkUpdataResponse extends BaseResponse {

    /**
     * null when the reply carries no data field. ApkUpdataManager reads it only after isSuccess.
     */
    private ApkInfo data;

    public ApkInfo getData() {
        return data;
    }

    public static class ApkInfo {
        /**
         * An update is offered only when this is larger than the installed versionCode.
         */
        private int versionCode;
        private String versionName;
        private String updataMessage;
        /**
         * When true, ApkUpdataManager.isForceUpdate reports that this version must be installed
         * first.
         */
        private boolean forceUpdate;
        /** Whether the apk is fetched in the browser from outUrl instead of by the app. */
        private boolean outDownload;
        private String outUrl;
        /**
         * The apk the app fetches itself, used when outDownload is false.
         */
        private String downloadUrl;
        /** Size of the apk as shown to the user, e.g. "18.6M". */
        private String apksize;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdataMessage() {
            return updataMessage;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public boolean shouldOutDownload() {
            return outDownload;
        }

        public String getOutUrl() {
            return outUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getApksize() {
            return apksize;
        }
    }
}
