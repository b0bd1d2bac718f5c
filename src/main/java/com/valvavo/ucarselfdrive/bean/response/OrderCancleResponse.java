package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CancleReasonItemInfo;

import java.util.List;

/**
 * The reply to cancelling an order: data.openOrderCancleReason true when the user is to be asked why,
 * with the reasons to choose from (data.reasons).
 */
public class OrderCancleResponse extends BaseResponse {

    private OrderCancle data;

    public OrderCancle getData() {
        return data;
    }

    public static class OrderCancle {

        /**
         * false means no question is asked. true means showing reasons, then sending the picked
         * names in CancleReasonRequest.
         */
        private boolean openOrderCancleReason;
        /** The reasons the user may pick from (CancleOrderInfoDialog). */
        private List<CancleReasonItemInfo> reasons;

        public boolean isOpenOrderCancleReason() {
            return openOrderCancleReason;
        }

        public List<CancleReasonItemInfo> getReasons() {
            return reasons;
        }
    }
}
