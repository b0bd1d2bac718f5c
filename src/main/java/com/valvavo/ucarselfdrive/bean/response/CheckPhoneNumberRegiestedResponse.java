/*
 * The reply's payload is one CheckPhoneNumberRegiested, which getData hands back as it stands, or
 * null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CheckPhoneNumberRegiested;

public class CheckPhoneNumberRegiestedResponse extends BaseResponse {

    private CheckPhoneNumberRegiested data;

    public CheckPhoneNumberRegiested getData() {
        return data;
    }
}
