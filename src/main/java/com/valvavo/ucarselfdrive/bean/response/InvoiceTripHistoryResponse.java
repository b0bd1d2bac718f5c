package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * Reply of the trip history for invoices; the photo screen reads only its code from the reply to
 * DELETE_PICTURE.
 */
public class InvoiceTripHistoryResponse extends BaseResponse {
}
