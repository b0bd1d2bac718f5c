/*
 * initView reads the order id from the extra named by getOrderIdExtra and starts the detail
 * request. Its reply is rendered by showOrderDetail, which also decides whether the pay button
 * shows and seeds the paid flag. A tap on pay runs payByBalance through PayManager; only a
 * reported balance payment sets paid, tells the main page listener and finishes. The paid flag
 * links these steps to onDestroy. Subclasses change only the extra key and the title.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.request.OrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * 功能：订单详情及支付
 * The order given ("order_id"): its fee lines from ORDER_DETAIL_URL and, while it waits for payment
 * (status "5" or "13"), a button that pays it from the balance. A paid order tells the main page
 * (onOrderPaySucess). While shown it is the pay page (OrderManager.setPayPageShowing); closed
 * unpaid, it marks the payment cancelled (OrderManager.setPayCanceled).
 */
public class OrderDetailAndPayActivity extends TitleActivity {

    private TextView infoText;
    private View payButton;
    private String orderId;
    /**
     * Stays false until a detail shows no payment is due or a balance payment succeeds. A failed
     * or unanswered detail load leaves it false, so leaving then counts as a cancelled payment.
     */
    private boolean paid;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_detail_and_pay;
    }

    /** The extra that names the order; the other order screens are opened with "orderId". */
    protected String getOrderIdExtra() {
        return "order_id";
    }

    /**
     * Subclasses override this to change only the title, as OfficeForBResultActivity does.
     */
    protected int getTitleText() {
        return R.string.order_detail_title;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        infoText = (TextView) findViewById(R.id.tv_order_detail_info);
        payButton = findViewById(R.id.btn_order_pay);
        // Null when the extra is absent; the request is then built with a null id.
        orderId = getIntent().getStringExtra(getOrderIdExtra());
        loadOrderDetail();
    }

    @Override
    public void initListener() {
        // Calling super keeps the listeners TitleActivity installs before the pay button gets its
        // own.
        super.initListener();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payByBalance();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume and cleared in onPause, so the flag is true only while this screen is in
        // front, including after returning from another screen.
        OrderManager.getInstance().setPayPageShowing(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OrderManager.getInstance().setPayPageShowing(false);
    }

    @Override
    protected void onDestroy() {
        // This runs on every destroy, including one after the user leaves without paying or before
        // the detail arrived.
        if (!paid) {
            OrderManager.getInstance().setPayCanceled(true);
        }
        super.onDestroy();
    }

    private void loadOrderDetail() {
        OrderDetailRequest request = new OrderDetailRequest();
        UserManager.fillUser(request);
        request.setOrderId(orderId);
        // Each outcome of the callback below dismisses this dialog: a successful reply, a server
        // error reply and a network error.
        showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(request, ApiConstants.ORDER_DETAIL_URL, OrderDetailResponse.class,
                new ResultCallBack<OrderDetailResponse>() {
                    @Override
                    public void onDataReturn(OrderDetailResponse response) {
                        dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            showOrderDetail(response.getData());
                        } else {
                            ToastUtils.showToast(OrderDetailAndPayActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        // The callback's default error handling runs first. The loading dialog
                        // still has to be dismissed here, because nothing else closes it.
                        super.onError(error, message);
                        dismissLoadingDialog();
                    }
                });
    }

    private void showOrderDetail(OrderDetailResponse.OrderDetail detail) {
        StringBuilder lines = new StringBuilder();
        lines.append(getString(R.string.order_detail_order_id, detail.getOrderID())).append("\n");
        lines.append(getString(R.string.order_detail_plate, detail.getPlateNum())).append("\n");
        // Each fee line adds one formatted name-and-amount line. An empty fee list leaves only the
        // id, plate and total.
        for (OrderDetailResponse.FeeLine line : detail.getFeeList()) {
            lines.append(getString(R.string.order_detail_fee_line, line.getName(), line.getMoney())).append("\n");
        }
        // The total is the last line and gets no trailing newline.
        lines.append(getString(R.string.order_detail_total, detail.getTotalMoney()));
        infoText.setText(lines);
        // equals on the constant treats a null status as not waiting, which hides the button and
        // sets paid to true.
        boolean waitsForPay = "5".equals(detail.getOrderStatus()) || "13".equals(detail.getOrderStatus());
        payButton.setVisibility(waitsForPay ? View.VISIBLE : View.GONE);
        // An order that needs no payment cannot be left unpaid.
        paid = !waitsForPay;
    }

    private void payByBalance() {
        PayManager.payByBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                // Shown when PayManager reports the start; each branch of the result below
                // dismisses it.
                showLoadingDialog("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse data) {
                dismissLoadingDialog();
                // A failed response shows the server's message and leaves the page open with paid
                // unchanged.
                if (!NetworkManager.getInstance().isSuccess(data)) {
                    ToastUtils.showToast(OrderDetailAndPayActivity.this, data.getMessage());
                } else if ("1".equals(data.getData().getIsBalancePay())) {
                    // Set before finish so the onDestroy that follows does not mark the payment
                    // cancelled.
                    paid = true;
                    ToastUtils.showToast(OrderDetailAndPayActivity.this, getString(R.string.pay_sucess_str));
                    // The main page is told only if it has registered a listener; the payment
                    // counts as done either way.
                    if (AppDataManager.getInstance().getMainPageListener() != null) {
                        AppDataManager.getInstance().getMainPageListener().onOrderPaySucess();
                    }
                    finish();
                } else if ("1".equals(data.getData().getCouponStatus()) || "2".equals(data.getData().getCouponStatus())) {
                    ToastUtils.showToast(OrderDetailAndPayActivity.this, data.getData().getCouponMsg());
                } else {
                    // Any other result shows the generic failure; the pay button stays visible, so
                    // the user can try again.
                    ToastUtils.showToast(OrderDetailAndPayActivity.this, getString(R.string.order_pay_faild_str));
                }
            }
        });
    }
}
