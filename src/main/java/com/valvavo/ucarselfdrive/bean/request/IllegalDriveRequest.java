package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks whether the user (phone, userId) has traffic violations or accidents to handle.
 */
public class IllegalDriveRequest extends BaseRequestParams {
}
