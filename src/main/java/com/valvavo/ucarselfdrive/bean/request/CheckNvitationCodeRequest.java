package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks whether an invitation code is valid.
 */
public class CheckNvitationCodeRequest extends BaseRequestParams {

    /**
     * Stored as given. The answer's data is "1" when the code is valid.
     */
    private String inviteCode;

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
