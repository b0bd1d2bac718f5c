package com.valvavo.ucarselfdrive.manager;

import android.os.Handler;
import android.os.Looper;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CancelInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderIdRequest;
import com.valvavo.ucarselfdrive.bean.response.CancelInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderUnPayResponse;
import com.valvavo.ucarselfdrive.bean.response.UncompletedOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.UseCarInfoResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * The signed-in user's current order and what the server says about it: the open order, the
 * flat-price order, the order still to pay, and the poll of the order in use. Status codes run
 * from "0" booked to "13" flat-price returned.
 */
public class OrderManager {

    /** How often the open order's state is asked while it is booked or in use. */
    private static final long ORDER_POLL_MS = 10000L;

    /**
     * Single shared instance. It is created on first use and kept for the life of the process.
     */
    private static OrderManager instance;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /** Resets the run-time state (the main page starts); listeners stay as registered. */
    public static void init() {
        // Listeners are kept. Only the order state is reset, and clearCurrentOrder also stops any
        // running poll.
        OrderManager manager = getInstance();
        manager.clearCurrentOrder();
        manager.priceOrder = null;
        manager.unPayOrderInfo = null;
        manager.orderNeedPay = false;
        manager.payPageShowing = false;
        // Polling is switched back on, in case a former page switched it off.
        manager.orderRefreshEnabled = true;
        manager.orderCheckNeeded = true;
        // Makes the next open-order answer show the flat-price dialog again.
        manager.priceOrderNoticed = false;
    }

    /**
     * The poll is posted on the main looper, so it runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Order currentOrder;
    /** A flat-price order shown in the "car paired" banner. */
    private Order priceOrder;
    private OrderUnPayOrderInfo unPayOrderInfo;
    private boolean orderNeedPay;
    private boolean returningCar;
    private boolean returnCarFinished;
    private boolean payCanceled;
    private boolean payPageShowing;
    private boolean orderRefreshEnabled = true;
    private boolean orderCheckNeeded = true;
    /** Whether the flat-price order was already handed over once since sign-in (its dialog shown). */
    private boolean priceOrderNoticed;

    private OnOrderInitListener onOrderInitListener;
    private OrderStatusNoticeListener orderStatusNoticeListener;
    private OfficeForBOrderCancelListener officeForBOrderCancelListener;
    private OrderUpdateListener orderUpdateListener;

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(Order order) {
        currentOrder = order;
    }

    /** Forgets the current order and what was kept about it locally; the poll stops. */
    public void clearCurrentOrder() {
        // Stops the poll first, so no pending tick asks about the order being forgotten.
        stopOrderTimer();
        currentOrder = null;
        returningCar = false;
        returnCarFinished = false;
        payCanceled = false;
    }

    public Order getPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(Order order) {
        priceOrder = order;
    }

    /** The car booked with the order, as the server sent it with the order. */
    public Car getCarOfOrder(Order order) {
        return order == null ? null : order.getCar();
    }

    public boolean hasOrder() {
        return currentOrder != null;
    }

    /** Same as hasOrder() (the facilities list asks it). */
    public boolean hasCurrentOrder() {
        return hasOrder();
    }

    /** An earlier order the user has still to complete (pay), once the server has reported one. */
    public boolean hasUnfinishedOrder() {
        return unPayOrderInfo != null && unPayOrderInfo.hasNotPayOrder();
    }

    public boolean hasNoPayOrder() {
        // "5" and "13" are the returned-but-unpaid ends; "13" is used by flat-price and A-customer
        // orders. An earlier unpaid order or the local flag also counts.
        return orderNeedPay || isCurrentStatus("5") || isCurrentStatus("13") || hasUnfinishedOrder();
    }

    /** An order in use while another one waits for payment. */
    public boolean hasTwoOrders() {
        return isUsing() && hasUnfinishedOrder();
    }

    /** Whether the unpaid banner may show: the order to pay is not the current order. */
    public boolean canShowUnpaidNotice() {
        if (unPayOrderInfo == null) {
            return false;
        }
        // The banner shows if the current order has no id, or if its id differs from the order to
        // pay.
        return currentOrder == null || currentOrder.getOrderID() == null
                || !currentOrder.getOrderID().equals(unPayOrderInfo.getOrderId());
    }

    public boolean isOrderBooked() {
        return isCurrentStatus("0");
    }

    /** Billing started without the car opened ("1"). */
    public boolean isOrderStarted() {
        return isCurrentStatus("1");
    }

    /** In use or being returned ("2", "3"). */
    public boolean isUsing() {
        return isCurrentStatus("2") || isCurrentStatus("3");
    }

    public boolean isOrderReserved() {
        return isCurrentStatus("10");
    }

    public boolean isWaitingPreAuthor() {
        return isCurrentStatus("11");
    }

    public boolean isOrderFinished() {
        // The local flag counts as finished before the server reports "6".
        return returnCarFinished || isCurrentStatus("6");
    }

    public boolean isOrderBooked(Order order) {
        return order != null && "0".equals(order.getOrderStatus());
    }

    public boolean isOrderStarting(Order order) {
        return order != null && "1".equals(order.getOrderStatus());
    }

    public boolean isOrderInUse(Order order) {
        return order != null && "2".equals(order.getOrderStatus());
    }

    public boolean isReturningStatus(Order order) {
        return order != null && "3".equals(order.getOrderStatus());
    }

    public boolean isOrderWaiting(Order order) {
        return order != null && "11".equals(order.getOrderStatus());
    }

    public boolean isTimeSharingOrder() {
        return currentOrder != null && currentOrder.isTimeShareOrder();
    }

    /** A flat-price or A-customer order: it finishes in "13" instead of "5". */
    public boolean isAlternateOrderType() {
        return currentOrder != null && (currentOrder.isSpecialOffer() || currentOrder.isFreeLong()
                || currentOrder.isLongRentOrder() || currentOrder.isTestDriveOrder() || currentOrder.isAOrder());
    }

    public boolean isBCustomerMode() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no signed-in user this is false.
        return userInfo != null && userInfo.isBCustomer();
    }

    public boolean isPriceOrderMode() {
        return priceOrder != null;
    }

    public boolean isOrderCheckNeeded() {
        return orderCheckNeeded;
    }

    public boolean isReturningCar() {
        return returningCar;
    }

    public void setReturningCar(boolean returningCar) {
        this.returningCar = returningCar;
    }

    public void setReturnCarFinished(boolean returnCarFinished) {
        this.returnCarFinished = returnCarFinished;
    }

    /** The car is returned and the order done: nothing more to poll. */
    public void markOrderCompleted() {
        returnCarFinished = true;
        stopOrderTimer();
    }

    public void setOrderNeedPay(boolean orderNeedPay) {
        this.orderNeedPay = orderNeedPay;
    }

    public boolean isPayCanceled() {
        return payCanceled;
    }

    public void setPayCanceled(boolean payCanceled) {
        this.payCanceled = payCanceled;
    }

    public boolean isPayPageShowing() {
        return payPageShowing;
    }

    public void setPayPageShowing(boolean payPageShowing) {
        this.payPageShowing = payPageShowing;
    }

    public void setOrderRefreshEnabled(boolean orderRefreshEnabled) {
        this.orderRefreshEnabled = orderRefreshEnabled;
    }

    /** false ends the in-use state locally: no return pending, no poll (the caller clears the order next). */
    public void setCarUsing(boolean using) {
        if (!using) {
            returningCar = false;
            stopOrderTimer();
        }
    }

    /** The Bluetooth command session of the current order: the digits of its id, 0 without an order. */
    public int getCommandId() {
        // Without an order or order id, the session is 0.
        if (currentOrder == null || currentOrder.getOrderID() == null) {
            return 0;
        }
        // Keeps only the digits. For example "ORD-12345678901" becomes "12345678901".
        String digits = currentOrder.getOrderID().replaceAll("\\D", "");
        // An id with no digits also gives 0, the same as having no order.
        if (digits.isEmpty()) {
            return 0;
        }
        // The last 9 digits fit in an int, as 999,999,999 is below 2,147,483,647, so parseInt
        // cannot overflow. "12345678901" becomes 345678901. Ids sharing their last 9 digits get
        // the same session, and leading zeros drop.
        if (digits.length() > 9) {
            digits = digits.substring(digits.length() - 9);
        }
        return Integer.parseInt(digits);
    }

    /** The Chinese label of a company-car application status ("100".."600", "800"; "" for others). */
    public String getApplyStatusText(String status) {
        if ("100".equals(status)) {
            return "待审批";
        } else if ("200".equals(status)) {
            return "审批通过";
        } else if ("300".equals(status)) {
            return "审批未通过";
        } else if ("400".equals(status)) {
            return "已取消";
        } else if ("500".equals(status)) {
            return "已过期";
        } else if ("600".equals(status)) {
            return "用车中";
        } else if ("800".equals(status)) {
            return "已完成";
        }
        // Unknown statuses and null give "".
        return "";
    }

    public void setOnOrderInitListener(OnOrderInitListener listener) {
        onOrderInitListener = listener;
    }

    public void setOrderStatusNoticeListener(OrderStatusNoticeListener listener) {
        orderStatusNoticeListener = listener;
    }

    public OfficeForBOrderCancelListener getOfficeForBOrderCancelListener() {
        return officeForBOrderCancelListener;
    }

    public void setOfficeForBOrderCancelListener(OfficeForBOrderCancelListener listener) {
        officeForBOrderCancelListener = listener;
    }

    public OrderUpdateListener getOrderUpdateListener() {
        return orderUpdateListener;
    }

    public void setOrderUpdateListener(OrderUpdateListener listener) {
        orderUpdateListener = listener;
    }

    /** The one store of the order-changed listener, kept by AppDataManager. */
    public OrderChangedListener getOrderChangedListener() {
        // The listener is not stored here. Registering it goes through AppDataManager.
        return AppDataManager.getInstance().getOrderChangedListener();
    }

    /** Tells the order-changed listener the current order's status ("" without an order). */
    public void notifyOrderChanged() {
        OrderChangedListener listener = getOrderChangedListener();
        if (listener != null) {
            // The listener never receives null, only "" when there is no order or no status.
            listener.onOrderChanged(currentOrder == null || currentOrder.getOrderStatus() == null
                    ? "" : currentOrder.getOrderStatus());
        }
    }

    /** After sign-in: the open orders, then the order to pay. */
    public void requestOrderList() {
        // The flat-price dialog is shown again the first time after each sign-in.
        priceOrderNoticed = false;
        refreshOrder();
    }

    /**
     * Called when an order changed on the server (a long-rent order submitted, paid or timed out):
     * the open orders and the order to pay are asked again.
     */
    public void refreshOrder() {
        // The two requests run independently, and their answers can come back in either order.
        requestUncompletedOrder();
        refreshOrderStatus();
    }

    /**
     * Asks the user's open order and flat-price order; the open order goes to the main page's
     * OnOrderInitListener (which makes it current), then the flat-price order (or null).
     */
    public void requestUncompletedOrder() {
        BaseRequestParams params = new BaseRequestParams();
        // If fillUser fails, nothing is sent and no listener is called.
        if (!UserManager.fillUser(params)) {
            return;
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.UNCOMPLETED_ORDER_URL, UncompletedOrderResponse.class,
                new ResultCallBack<UncompletedOrderResponse>() {
                    @Override
                    public void onDataReturn(UncompletedOrderResponse response) {
                        // A failed answer leaves orderCheckNeeded true, so a later check still
                        // asks.
                        if (!NetworkManager.getInstance().isSuccess(response) || response.getData() == null) {
                            return;
                        }
                        // Set only after a successful answer.
                        orderCheckNeeded = false;
                        Order order = response.getData().getOrder();
                        // When there is no open order, the listener is not called and the current
                        // order is left as it was.
                        if (order != null && onOrderInitListener != null) {
                            onOrderInitListener.onUncompeletedOrderInitListener(order);
                        }
                        // The flag is read before it is set, so only the first answer after
                        // requestOrderList or init shows the dialog.
                        boolean showDialog = !priceOrderNoticed;
                        priceOrderNoticed = true;
                        if (onOrderInitListener != null) {
                            // Called even when the flat-price order is null. This manager does not
                            // set priceOrder here.
                            onOrderInitListener.onUncompeletedPriceOrderInitListener(response.getData().getPriceOrder(), showDialog);
                        }
                    }
                });
    }

    /** Asks whether an order waits for payment; the answer is kept and told to the status notice listener. */
    public void refreshOrderStatus() {
        BaseRequestParams params = new BaseRequestParams();
        if (!UserManager.fillUser(params)) {
            return;
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.ORDER_UNPAY_URL, OrderUnPayResponse.class,
                new ResultCallBack<OrderUnPayResponse>() {
                    @Override
                    public void onDataReturn(OrderUnPayResponse response) {
                        // On failure, the last known unpaid info is kept.
                        if (!NetworkManager.getInstance().isSuccess(response)) {
                            return;
                        }
                        // A successful answer without data sets this to null, which makes
                        // hasUnfinishedOrder false.
                        unPayOrderInfo = response.getData();
                        if (orderStatusNoticeListener != null) {
                            orderStatusNoticeListener.onOrderStatusNoticeInfoChanged(unPayOrderInfo);
                        }
                    }
                });
    }

    /** Asks the current order as the server has it now; the listener gets it (the current order is kept). */
    public void requestUsingCarOrder(final GetUsecarOrderListener listener) {
        OrderIdRequest params = new OrderIdRequest();
        if (!UserManager.fillUser(params)) {
            // With no user, the failure is reported synchronously before returning. listener must
            // not be null.
            listener.onGetOrderFaild();
            return;
        }
        // Without a current order, the request is sent with an empty order id.
        params.setOrderID(currentOrder == null || currentOrder.getOrderID() == null ? "" : currentOrder.getOrderID());
        NetworkManager.getInstance().sendRequest(params, ApiConstants.USING_ORDER_URL, OrderResponse.class,
                new ResultCallBack<OrderResponse>() {
                    @Override
                    public void onDataReturn(OrderResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            listener.onGetOrderSucess(response.getData());
                        } else {
                            listener.onGetOrderFaild();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        // super keeps the library's default error handling before the failure is
                        // reported.
                        super.onError(error, message);
                        listener.onGetOrderFaild();
                    }
                });
    }

    /** Reloads the current order from the server and makes the answer the current order. */
    public void refreshUseCarInfo() {
        requestUsingCarOrder(new GetUsecarOrderListener() {
            @Override
            public void onGetOrderSucess(Order order) {
                // Replaces the whole current order object. The poll is not restarted. On failure
                // the old order stays.
                currentOrder = order;
            }

            @Override
            public void onGetOrderFaild() {
            }
        });
    }

    /** A car was booked: its state is polled from now on. */
    public void onOrderBooked() {
        refreshOrderTimer();
    }

    /**
     * (Re)starts the poll of the current order: at once, then every 10 s while refreshing is on and
     * the order is open (booked, started, in use, reserved or waiting); each answer goes to the
     * main page's OnUseCarInfoUpdataListener.
     */
    public void refreshOrderTimer() {
        // Stopping first keeps a single poll chain. Two chains would ask twice every 10 s.
        stopOrderTimer();
        handler.post(orderPoll);
    }

    private void stopOrderTimer() {
        // Removes only pending ticks. A request already sent still delivers its answer.
        handler.removeCallbacks(orderPoll);
    }

    private final Runnable orderPoll = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting ends the chain. Only refreshOrderTimer starts it again,
            // including after setOrderRefreshEnabled(true).
            if (!isOrderPollNeeded()) {
                return;
            }
            // The id is captured so that answers can be matched to the order they were asked for.
            final String orderId = currentOrder.getOrderID();
            OrderIdRequest params = new OrderIdRequest();
            if (!UserManager.fillUser(params)) {
                // With no signed-in user, the chain ends here without re-posting.
                return;
            }
            params.setOrderID(orderId);
            NetworkManager.getInstance().sendRequest(params, ApiConstants.USE_CAR_INFO_URL, UseCarInfoResponse.class,
                    new ResultCallBack<UseCarInfoResponse>() {
                        @Override
                        public void onDataReturn(UseCarInfoResponse response) {
                            // An answer about an order that is no longer the current one is dropped.
                            if (currentOrder == null || !orderId.equals(currentOrder.getOrderID())) {
                                return;
                            }
                            // Failed answers are ignored, and the next tick asks again.
                            if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                                UserCarInfo info = response.getData();
                                OnUseCarInfoUpdataListener listener = AppDataManager.getInstance().getOnUseCarInfoUpdataListener();
                                if (listener != null) {
                                    listener.onUseCarInfoUpdata(info);
                                }
                            }
                        }
                    });
            // The next tick is scheduled without waiting for the answer. A slow answer can overlap
            // the next request, and the id check above filters stale ones.
            handler.postDelayed(this, ORDER_POLL_MS);
        }
    };

    private boolean isOrderPollNeeded() {
        if (!orderRefreshEnabled || returnCarFinished || currentOrder == null || currentOrder.getOrderID() == null) {
            return false;
        }
        String status = currentOrder.getOrderStatus();
        // Only open statuses are polled. "5", "6", "13" and any other status stop the chain.
        return "0".equals(status) || "1".equals(status) || "2".equals(status) || "3".equals(status)
                || "10".equals(status) || "11".equals(status);
    }

    /**
     * Asks what cancelling the order means (its cost); a non-empty text goes to onCancleInfoGetted,
     * and onRequestFinished follows in every case.
     */
    public void requestCancelInfo(String orderId, String carId, final OnOrderCancleInfoGettedListener listener) {
        CancelInfoRequest params = new CancelInfoRequest();
        UserManager.fillUser(params);
        params.setOrderID(orderId);
        params.setCarId(carId);
        // onStartRequest is called before sending. onRequestFinished then follows exactly once, on
        // an answer or on an error.
        listener.onStartRequest();
        NetworkManager.getInstance().sendRequest(params, ApiConstants.CANCEL_INFO_URL, CancelInfoResponse.class,
                new ResultCallBack<CancelInfoResponse>() {
                    @Override
                    public void onDataReturn(CancelInfoResponse response) {
                        // Empty text is not passed on, so onCancleInfoGetted only ever sees
                        // non-empty text.
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null
                                && !response.getData().isEmpty()) {
                            listener.onCancleInfoGetted(response.getData());
                        }
                        listener.onRequestFinished();
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        listener.onRequestFinished();
                    }
                });
    }

    private boolean isCurrentStatus(String status) {
        // A null order status never matches any code.
        return currentOrder != null && status.equals(currentOrder.getOrderStatus());
    }

    public interface GetUsecarOrderListener {
        void onGetOrderSucess(Order order);

        void onGetOrderFaild();
    }

    /** The main page: the open order and the flat-price order found at start or sign-in. */
    public interface OnOrderInitListener {
        void onUncompeletedOrderInitListener(Order order);

        /** order may be null; showOrderFinishDialog is true the first time after sign-in. */
        void onUncompeletedPriceOrderInitListener(Order order, boolean showOrderFinishDialog);
    }

    public interface OrderStatusNoticeListener {
        void onOrderStatusNoticeInfoChanged(OrderUnPayOrderInfo orderUnPayOrderInfo);
    }

    /** Cancels a company order for the company-car tab. */
    public interface OfficeForBOrderCancelListener {
        void onOfficeForBOrderCancel(String orderId);
    }

    public interface OnOrderCancleInfoGettedListener {
        void onStartRequest();

        void onRequestFinished();

        void onCancleInfoGetted(String info);
    }

    /** The company-car tab: an order was cancelled from the main page. */
    public interface OrderUpdateListener {
        void onOrderUpdate();
    }
}
