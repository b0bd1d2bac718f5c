/*
 * Shows a dialog listing the cancel reasons from an order-cancel reply, collects the rows the user
 * checked and sends their names for the order to the server. Pressing confirm with nothing checked
 * only shows a hint. A successful send shows thanks, closes the dialog and then notifies the
 * optional listener. A failed reply shows the server's message and leaves the dialog open for
 * another try. The cancel button closes the dialog without sending.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.CancelReasonAdapter;
import com.valvavo.ucarselfdrive.bean.request.CancleReasonRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：取消原因
 * After a cancelled order: the reasons that came with the cancel reply; the user picks one or more
 * and sends them (CANCEL_REASON_URL). The OnReasonsSentListener, when given, hears that they were
 * sent.
 */
public class CancleOrderInfoDialog extends Dialog {

    private ListView reasonList;
    private CancelReasonAdapter adapter;

    public interface OnReasonsSentListener {
        void onReasonsSent();
    }

    public CancleOrderInfoDialog(final Context context, OrderCancleResponse response, final String orderId,
                                 final OnReasonsSentListener listener) {
        super(context);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancle_order_reason);
        adapter = new CancelReasonAdapter(context);
        // The reasons come from the reply's data, so the response and its data must be non-null.
        adapter.setData(response.getData().getReasons());
        reasonList = (ListView) findViewById(R.id.lv_cancle_reasons);
        reasonList.setAdapter(adapter);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> reasons = new ArrayList<String>();
                // The ListView itself keeps the checked positions; get(i) is false for any row
                // that was never checked.
                SparseBooleanArray checked = reasonList.getCheckedItemPositions();
                // Walks the adapter positions in order, so with rows 0 and 2 checked the list
                // holds the names of items 0 and 2, in that order.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (checked.get(i)) {
                        reasons.add(adapter.getItem(i).getName());
                    }
                }
                // With nothing checked, no request goes out and the dialog stays open.
                if (reasons.isEmpty()) {
                    ToastUtils.showToast(context, context.getString(R.string.cancle_reason_choose_one));
                    return;
                }
                sendReasons(context, orderId, reasons, listener);
            }
        });
    }

    private void sendReasons(final Context context, String orderId, List<String> reasons, final OnReasonsSentListener listener) {
        CancleReasonRequest request = new CancleReasonRequest();
        UserManager.fillUser(request);
        request.setOrderId(orderId);
        request.setReasons(reasons);
        NetworkManager.getInstance().sendRequest(request, ApiConstants.CANCEL_REASON_URL, BaseResponse.class,
                new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            ToastUtils.showToast(context, context.getString(R.string.cancle_reason_thanks));
                            // The dialog closes before the listener runs, so the listener sees it
                            // already dismissed.
                            dismiss();
                            if (listener != null) {
                                listener.onReasonsSent();
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMessage());
                        }
                    }
                });
    }
}
