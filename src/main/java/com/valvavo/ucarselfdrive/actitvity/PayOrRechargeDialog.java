/*
 * Builds a payment dialog from one private constructor, which inflates the layout, keeps the host
 * Activity, order id and amount, and wires the sure and close buttons; each public constructor
 * then fills the title and amount text and calls show() itself. A tap on sure tells the
 * OrderPayListener that payment started, then takes the balance path through PayManager if the
 * balance radio button is checked, or else the Alipay path, which runs the SDK on a worker thread
 * and posts back through a main-looper Handler. Both paths dismiss before reporting the outcome.
 * Callers set the OrderPayListener and OnGetPayWayListener before the user can tap sure, since
 * they are called without a null check.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.applibrary.http.NetworkManager;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.PayManager;

import java.util.Map;

/**
 * 功能：支付
 * Pays an order, and shows itself when made: the amount and the time left, from the balance (when
 * allowed and the balance covers the amount) or through Alipay; or pays a deposit order through
 * Alipay. The OrderPayListener hears the start and the outcome, the OnGetPayWayListener the
 * Alipay round, the OnDialogCloseListener a close by the user.
 */
public class PayOrRechargeDialog extends Dialog {

    /**
     * Used only by the Alipay path: onStartGetPay before the SDK thread starts, onGetPaySucessed
     * with true only when the SDK's resultStatus is "9000".
     */
    public interface OnGetPayWayListener {
        void onStartGetPay();

        void onGetPaySucessed(boolean isSucess);
    }

    /**
     * This class calls only onOrderStartPay, onOrderPaySucess (always with 0) and onOrderPayFaild;
     * it never calls onPayDataGetSucess or onGetpayOrderSucess.
     */
    public interface OrderPayListener {
        void onOrderStartPay();

        void onOrderPaySucess(int packageNO);

        /**
         * isBalancePay is the server's flag from the balance response, or "0" when the response
         * had no data or the Alipay path failed.
         */
        void onOrderPayFaild(String isBalancePay, String msg);

        void onPayDataGetSucess();

        void onGetpayOrderSucess();
    }

    /**
     * Fires only from the close button; a dismiss at the end of the countdown or of a payment does
     * not call it.
     */
    public interface OnDialogCloseListener {
        void onDialogClosed();
    }

    /** The order screen's payment countdown: remaining seconds, and its end. */
    public interface TimeChangeListener {
        void onTimeChanged(String lastTime);

        void onTimeFinished();
    }

    private final Activity activity;
    private final String orderId;
    private final String amount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView timeText;
    private TextView sureButton;
    private RadioButton balanceButton;
    private OnGetPayWayListener onGetPayWayListener;
    private OrderPayListener orderPayListener;
    private OnDialogCloseListener onDialogCloseListener;

    /**
     * Handed out by getTimeChangeListener so a countdown elsewhere can drive the time text; each
     * tick goes through showTime, so lastTime must be whole seconds, and the end dismisses without
     * calling OnDialogCloseListener.
     */
    private final TimeChangeListener timeChangeListener = new TimeChangeListener() {
        @Override
        public void onTimeChanged(String lastTime) {
            showTime(lastTime);
        }

        @Override
        public void onTimeFinished() {
            dismiss();
        }
    };

    /**
     * Pays the order ("pay"): amount in yuan, remainingSeconds of the payment window, balance[0]
     * the user's balance; canPayByBalance lets the balance pay when it covers the amount.
     */
    public PayOrRechargeDialog(Context context, String orderId, String type, String amount,
                               boolean canPayByBalance, String remainingSeconds, String... balance) {
        // At least one balance value must be passed, since balance[0] is read below.
        this(context, orderId, amount);
        ((TextView) findViewById(R.id.tv_pay_dialog_title)).setText(R.string.pay_dialog_title);
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(context.getString(R.string.pay_dialog_amount, amount));
        // The amount, remainingSeconds and balance[0] must all parse as numbers, or the parsing
        // here and below throws.
        showTime(remainingSeconds);
        balanceButton.setText(context.getString(R.string.pay_dialog_balance, balance[0]));
        // The balance path is preselected only when allowed and covered: with balance "50.00" and
        // amount "39.5" it is checked; with "30" it is disabled and unchecked, so sure takes the
        // Alipay path.
        if (canPayByBalance && Double.parseDouble(balance[0]) >= Double.parseDouble(amount)) {
            balanceButton.setChecked(true);
        } else {
            balanceButton.setEnabled(false);
        }
        // Shown from the constructor, so listeners set afterwards are in place before the user's
        // first tap can be handled.
        show();
    }

    /** Pays the deposit order through Alipay. */
    public PayOrRechargeDialog(Context context, String orderId) {
        // A null amount makes payByAlipay send the order id alone.
        this(context, orderId, null);
        ((TextView) findViewById(R.id.tv_pay_dialog_title)).setText(R.string.pay_dialog_deposit_title);
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(context.getString(R.string.pay_dialog_deposit_order, orderId));
        timeText.setVisibility(View.GONE);
        // The balance button stays unchecked and hidden, so sure always goes to Alipay here.
        balanceButton.setVisibility(View.GONE);
        show();
    }

    private PayOrRechargeDialog(Context context, String orderId, String amount) {
        super(context);
        // The context must be an Activity, or this cast throws; PayTask and PayManager are given
        // this Activity.
        this.activity = (Activity) context;
        this.orderId = orderId;
        this.amount = amount;
        // Must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_or_recharge);
        timeText = (TextView) findViewById(R.id.tv_pay_time);
        balanceButton = (RadioButton) findViewById(R.id.rb_pay_balance);
        sureButton = (TextView) findViewById(R.id.tv_pay_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before either payment path, so the listener always hears the start first.
                orderPayListener.onOrderStartPay();
                if (balanceButton.isChecked()) {
                    payByBalance();
                } else {
                    payByAlipay();
                }
            }
        });
        findViewById(R.id.tv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogCloseListener != null) {
                    onDialogCloseListener.onDialogClosed();
                }
            }
        });
    }

    private void showTime(String remainingSeconds) {
        // Example: "125" gives 125 / 60 = 2 and 125 % 60 = 5, shown as 2 min 5 s; a decimal string
        // such as "12.5" throws.
        long seconds = Long.parseLong(remainingSeconds);
        timeText.setText(getContext().getString(R.string.pay_dialog_time, seconds / 60, seconds % 60));
    }

    private void payByBalance() {
        PayManager.payByBalance(activity, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse data) {
                // The dialog closes before either report, so the listener can show a new dialog on
                // top of a clean screen.
                dismiss();
                // Paid only when the request succeeded, data is present and isBalancePay is "1";
                // any other response counts as a failure, with its message.
                if (NetworkManager.getInstance().isSuccess(data) && data.getData() != null
                        && "1".equals(data.getData().getIsBalancePay())) {
                    orderPayListener.onOrderPaySucess(0);
                } else {
                    orderPayListener.onOrderPayFaild(data.getData() == null ? "0" : data.getData().getIsBalancePay(),
                            data.getMessage());
                }
            }
        });
    }

    /** Hands the order to Alipay off the main thread, as its SDK requires, and reports back on it. */
    private void payByAlipay() {
        onGetPayWayListener.onStartGetPay();
        // Example: orderId "A1" with amount "39.5" gives "orderId=A1&amount=39.5"; the deposit
        // constructor's null amount gives "orderId=A1".
        final String orderInfo = "orderId=" + orderId + (amount == null ? "" : "&amount=" + amount);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow, so this thread waits here;
                // true lets the SDK show its own loading view.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Posted to the main looper so the listeners and dismiss run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status, or none, is taken as unpaid, and the SDK's "memo" is
                        // passed on as the failure message.
                        boolean paid = "9000".equals(result.get("resultStatus"));
                        onGetPayWayListener.onGetPaySucessed(paid);
                        dismiss();
                        if (paid) {
                            orderPayListener.onOrderPaySucess(0);
                        } else {
                            orderPayListener.onOrderPayFaild("0", result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    public void setSureButtonText(int resId) {
        sureButton.setText(resId);
    }

    public void setOnGetPayWayListener(OnGetPayWayListener listener) {
        onGetPayWayListener = listener;
    }

    public void setOrderPayListener(OrderPayListener listener) {
        orderPayListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        onDialogCloseListener = listener;
    }

    public TimeChangeListener getTimeChangeListener() {
        return timeChangeListener;
    }
}
