package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks for the link that opens Alipay's authorisation; pageIndex tells which page of the app
 * Alipay returns to.
 */
public class AlipayZhimaSchemeRequest extends BaseRequestParams {

    /**
     * Stays 0 if never set.
     */
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
