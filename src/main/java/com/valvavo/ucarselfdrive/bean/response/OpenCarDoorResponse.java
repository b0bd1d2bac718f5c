package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The reply to starting the use of a car (the door opened): code and message only.
 */
public class OpenCarDoorResponse extends BaseResponse {
}
