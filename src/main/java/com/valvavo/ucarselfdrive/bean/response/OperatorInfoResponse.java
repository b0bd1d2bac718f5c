package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;

/**
 * The operator of the asked place; operatorId "" when no operator runs cars there.
 */
public class OperatorInfoResponse extends BaseResponse {

    /**
     * Check operatorId for "" before use, since the place may have no operator.
     */
    private OperatorInfo data;

    public OperatorInfo getData() {
        return data;
    }
}
