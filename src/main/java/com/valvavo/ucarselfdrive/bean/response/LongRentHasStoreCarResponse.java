package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * Whether a car of the model is still free for the asked period.
 */
public class LongRentHasStoreCarResponse extends BaseResponse {

    private StoreInfo data;

    public StoreInfo getData() {
        return data;
    }

    public static class StoreInfo {

        /**
         * Defaults to false, so a reply without this field reads as no car being free.
         */
        private boolean hasStore;

        public boolean hasStore() {
            return hasStore;
        }
    }
}
