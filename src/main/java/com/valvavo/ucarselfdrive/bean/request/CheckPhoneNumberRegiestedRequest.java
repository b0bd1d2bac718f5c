package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks whether the phone number (setPhone) is registered.
 */
public class CheckPhoneNumberRegiestedRequest extends BaseRequestParams {
}
