package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The user's Zhima credit, as the backend got it from Alipay.
 */
public class AlipayZhimaGetZhimaCreditInfoResponse extends BaseResponse {

    /**
     * Held only to be saved whole. It is null when the reply carries no data.
     */
    private ZhimaCreditInfo data;

    public ZhimaCreditInfo getData() {
        return data;
    }

    /** Kept whole by UserDataHelper.saveZhimaCreditInfo; the app reads none of its fields yet. */
    public static class ZhimaCreditInfo {
    }
}
