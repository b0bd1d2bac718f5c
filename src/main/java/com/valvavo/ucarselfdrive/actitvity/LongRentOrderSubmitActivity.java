/*
 * Runs the long-term rental order confirmation screen. It copies the rental choices from the
 * launching Intent into one shared request object and fetches an order summary that builds the
 * fee, coupon and payment-plan views. It fetches the price again whenever the coupon, payment plan
 * or premium-service choice changes. Submitting sends the same request object; on success it
 * notifies registered listeners, starts a payment countdown, and opens either a payment dialog or
 * a direct balance payment when nothing is due. Coupon choices come back from another screen as
 * EventBus events, so the activity registers in initView and unregisters in onDestroy. Server
 * replies that report a user-state problem lead either to a deposit dialog or to a shared error
 * handler.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongCar;
import com.valvavo.ucarselfdrive.bean.LongRentOrderSureBean;
import com.valvavo.ucarselfdrive.bean.LongRentPriceBean;
import com.valvavo.ucarselfdrive.bean.LongRentSubmitBean;
import com.valvavo.ucarselfdrive.bean.PayWayAndViewBean;
import com.valvavo.ucarselfdrive.bean.PayWayBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentOrderSureResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentPriceResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentSubmitResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.ErrorCodeToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长租订单提交页面
 */
public class LongRentOrderSubmitActivity extends BaseActivity {

    /**
     * Text views filled from the summary and price responses. ldDiscount, toHomeDiscount and
     * pickDiscount show optional discount lines whose parent rows are hidden whenever the server
     * sends no text for them.
     */
    private TextView titleText, carPlate, carDetail, rentDaysText, carRentFee, baseServiceFee, moreServiceFee,
            couponChooseInfo, allFeeText, finalPayText, submitButton, agreementText, rentDescribe, tvFirstPay,
            autoServiceText, tvToHomeSendFee, tvToHomePickFee, ldDiscount, toHomeDiscount, pickDiscount;
    private ImageButton titleLeftButton;
    private View titleUnderline;
    /**
     * rentDetailLayout gets one inflated row for each fee-breakdown entry, and payWayContainer
     * gets one row for each payment plan, both built in the summary callback.
     */
    private LinearLayout rentDetailLayout, payWayContainer;
    /**
     * Optional rows for door delivery, door pickup and their discounts; each one is shown or
     * hidden by the summary callback depending on whether its text is empty.
     */
    private RelativeLayout couponChooseLayout, ldView, toHomeSendDiscountView, toHomePickDiscountView, rlToHomeSend, rlToHomePick;
    private ImageView carImage, baseHelpIcon, moreServiceHelpIcon, couponHelpIcon, toHomeSendHelpIcon, toHomePickHelpIcon;
    /**
     * agreeCheckBox must be checked before submitOrder sends anything; moreAgreeCheckBox switches
     * the premium service on and off, and is hidden when the server forces that service.
     */
    private CheckBox agreeCheckBox, moreAgreeCheckBox;

    private LayoutInflater inflater;
    /**
     * One entry for each inflated payment-plan row, pairing the plan data with its view holder.
     * loadOrderDetail fills it once; after that the row click handlers and loadPrice only read it
     * to restyle and relabel rows. Because it is non-empty after the first build, a later summary
     * does not create the rows a second time.
     */
    private ArrayList<PayWayAndViewBean> payWayViews = new ArrayList<>();

    private CouponRuleDialog couponRuleDialog;
    /**
     * Coupons currently on offer. Each summary or price response replaces the list, and the list
     * is handed to the coupon screen. When it is null or empty, tapping the coupon row does
     * nothing.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Null both when no coupon was picked and when a price response carried no deduction text,
     * because loadPrice clears it in that case.
     */
    private Coupon selectedCoupon; // 当前使用的优惠券
    /**
     * A single request body reused for the summary, price and submit calls. Every user choice is
     * written into it before the next request, so values set earlier, such as couponId, payType
     * and checkVipService, carry over into each later call.
     */
    private LongRentParams orderParams = new LongRentParams();
    /**
     * Rental choices from the previous screen, read once in initView. Its month count is also
     * shown beside the rent line.
     */
    private LongRentTempParams tempParams;
    /**
     * Agreement link and title taken from the summary; the agreement text opens a web page only
     * when this link is non-empty.
     */
    private String agreementUrl = "";
    private String agreementTitle = "";
    /**
     * Help texts for the base and premium service fees, taken from the summary. The help icons
     * open a dialog only when these are non-empty, so taps before the summary arrives do nothing.
     */
    private String baseInfo;
    private String moreInfo;

    /**
     * Amount due as display text, possibly with a leading "￥". It stays null until the first
     * summary or price response arrives, and the sign is stripped before the value is used as a
     * number or sent to the server.
     */
    private String finalPay;
    /**
     * Reused for both order payment and deposit payment; the countdown pushes the remaining time
     * into whichever dialog this currently holds.
     */
    private PayOrRechargeDialog payDialog; // 充值或者支付对话框
    // 用户余额
    private double balance;
    /**
     * Seconds left to pay, kept as text. The submit response sets it, and every countdown tick
     * overwrites it.
     */
    private String lastTime;
    /**
     * Created only by the first successful submit, so a later submit keeps the running timer
     * instead of starting a second one; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_longrent_order_pay;
    }

    @Override
    public void initView() {
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        balance = UserDataHelper.getInstance(this).getBalance();
        inflater = LayoutInflater.from(this);
        // The launching screen must supply this extra, because the next lines call methods on
        // tempParams straight away; a missing extra makes them throw a NullPointerException.
        tempParams = (LongRentTempParams) getIntent().getSerializableExtra(
                "long_rent_temp_params");
        // City, start time, months and car type are copied unchanged. The delivery and return
        // fields below are copied according to each service flag.
        orderParams.setCityOperatorId(tempParams.getCityOperatorId());
        orderParams.setBeginTime(tempParams.getBeginTime());
        orderParams.setMonths(tempParams.getMonths());
        orderParams.setCarTypeId(tempParams.getCarTypeId());
        // A delivery flag of "1" copies the three delivery address fields. Any other value, null
        // included, is sent as "0" together with the pickup store's railId instead, so only one of
        // the two location forms reaches the server. For example, a null flag becomes "0" plus
        // railId, and the delivery GPS fields stay unset.
        if ("1".equals(tempParams.getSendCarService())) { // 送车上门
            orderParams.setSendCarService("1");
            orderParams.setSendCarServiceGps(tempParams
                    .getSendCarServiceGps());
            orderParams.setSendCarServicePlace(tempParams
                    .getSendCarServicePlace());
            orderParams.setSendCarServiceGpsName(tempParams
                    .getSendCarServiceGpsName());
        } else { // 默认门店取车
            orderParams.setSendCarService("0");
            orderParams.setRailId(tempParams.getRailId());
        }
        // Same rule for the return leg: "1" sends the door-pickup address fields, and anything
        // else sends "0" with the return store's endRailId.
        if ("1".equals(tempParams.getTakeCarService())) { // 上门取车
            orderParams.setTakeCarService("1");
            orderParams.setTakeCarServiceGps(tempParams
                    .getTakeCarServiceGps());
            orderParams.setTakeCarServicePlace(tempParams
                    .getTakeCarServicePlace());
            orderParams.setTakeCarServiceGpsName(tempParams
                    .getTakeCarServiceGpsName());
        } else { // 默认门店还车
            orderParams.setTakeCarService("0");
            orderParams.setEndRailId(tempParams.getEndRailId());
        }
        // Every view reference must be assigned before loadOrderDetail runs, because its callback
        // writes into these fields.
        titleLeftButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleUnderline = findViewById(R.id.title_under_line);
        carPlate = (TextView) findViewById(R.id.tv_car_plate);
        carDetail = (TextView) findViewById(R.id.tv_car_detail);
        carImage = (ImageView) findViewById(R.id.iv_car_image);

        rentDetailLayout = (LinearLayout) findViewById(R.id.rl_long_rent_detail);
        rentDaysText = (TextView) findViewById(R.id.tv_rent_datas2);
        carRentFee = (TextView) findViewById(R.id.tv_car_rent_fee);
        baseHelpIcon = (ImageView) findViewById(R.id.iv_base_help);
        baseServiceFee = (TextView) findViewById(R.id.tv_base_service_fee);
        moreServiceHelpIcon = (ImageView) findViewById(R.id.iv_more_service_help);
        autoServiceText = (TextView) findViewById(R.id.tv_service_auto);
        moreServiceFee = (TextView) findViewById(R.id.tv_more_service_fee);
        couponHelpIcon = (ImageView) findViewById(R.id.iv_coupon_help);
        couponChooseInfo = (TextView) findViewById(R.id.tv_coupon_choose_info);
        couponChooseLayout = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        allFeeText = (TextView) findViewById(R.id.tv_all_fee);
        rentDescribe = (TextView) findViewById(R.id.tv_rent_describe);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        moreAgreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_more);
        finalPayText = (TextView) findViewById(R.id.tv_final_pay);
        submitButton = (TextView) findViewById(R.id.tv_order_submit);

        payWayContainer = (LinearLayout) findViewById(R.id.lin_pay_way);
        tvFirstPay = (TextView) findViewById(R.id.tv_first_pay);

        toHomeSendHelpIcon = (ImageView) findViewById(R.id.iv_tohome_send_help);
        toHomePickHelpIcon = (ImageView) findViewById(R.id.iv_tohome_pick_help);
        tvToHomeSendFee = (TextView) findViewById(R.id.tv_tohome_send_fee);
        tvToHomePickFee = (TextView) findViewById(R.id.tv_tohome_pick_fee);
        rlToHomeSend = (RelativeLayout) findViewById(R.id.rl_tohome_send);
        rlToHomePick = (RelativeLayout) findViewById(R.id.rl_tohome_pick);
        ldView = (RelativeLayout) findViewById(R.id.rl_ld_view);
        ldDiscount = (TextView) findViewById(R.id.tv_ld_discount);
        // This screen shows an empty title and no underline in the shared title bar.
        titleText.setText("");
        titleUnderline.setVisibility(View.GONE);

        toHomeSendDiscountView = (RelativeLayout) findViewById(R.id.rl_tohome_send_discount);
        toHomePickDiscountView = (RelativeLayout) findViewById(R.id.rl_tohome_pick_discount);
        toHomeDiscount = (TextView) findViewById(R.id.tv_tohome_discount);
        pickDiscount = (TextView) findViewById(R.id.tv_pick_discount);
        // The first network call starts last, once orderParams and all views are ready. User id
        // and phone are added inside loadOrderDetail itself.
        loadOrderDetail();
    }

    /**
     * 接收优惠券
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 20)
    public void onCouponChosen(Coupon coupon) throws ParseException {
        // Posted by the coupon screen as a Coupon event and delivered on the main thread. Priority
        // 20 makes it run before lower-priority main-thread subscribers of the same event type.
        selectedCoupon = coupon;
        // A coupon whose id is "-100" stands for the no-coupon choice, so both the selection and
        // couponId are cleared. A null event clears selectedCoupon but leaves couponId as it was.
        if (coupon != null && "-100".equals(coupon.getId())) {
            // 不使用优惠券
            selectedCoupon = null;
            orderParams.setCouponId("");
        }
        // Any other coupon becomes the selection, and its id goes into the price request that
        // follows.
        if (selectedCoupon != null) {
            orderParams.setCouponId(selectedCoupon.getId());
        }
        // 重新计算价格
        loadPrice();
    }

    /**
     * 加载选择优惠券和支付方式后的价格
     */
    private void loadPrice() {
        // The loading dialog is dismissed first thing in the callback, whatever the outcome.
        showLoadingDialog("");
        // Sends the whole orderParams, so the result reflects the coupon, payment plan and premium
        // flag in force at the moment of the call. A successful response with data replaces the
        // coupons, fee texts, first payment and finalPay. Any other response only dismisses the
        // loading dialog and leaves the screen unchanged.
        NetworkManager.getInstance().sendRequest(orderParams, ApiConstants.LONG_RENT_PRICE,
                LongRentPriceResponse.class,
                new ResultCallBack<LongRentPriceResponse>() {
                    @Override
                    public void onDataReturn(LongRentPriceResponse response) {
                        dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            if (response.getData() != null) {
                                LongRentPriceBean data = response.getData();
                                // 更新优惠券界面
                                coupons = data.getCouponList();
                                allFeeText.setText(data.getAllFee());
                                // A non-empty countMoney is the applied deduction and is shown in
                                // place of the coupon count. When it is empty, any chosen coupon
                                // is dropped from both the params and the selection, so later
                                // price and submit requests go without it.
                                if (!StringUtils.isEmpty(data.getCountMoney())) {
                                    couponChooseInfo.setText(data
                                            .getCountMoney());
                                    couponChooseInfo
                                            .setBackgroundResource(R.drawable.btn_background_for_marker);
                                    couponChooseInfo
                                            .setTextColor(getResources()
                                                    .getColor(
                                                            R.color.color_835f24));
                                } else {
                                    orderParams.setCouponId("");
                                    selectedCoupon = null;
                                    // Shows the number of usable coupons in the highlighted style;
                                    // for example, a list of three gives "您有3张可用优惠券".
                                    if (coupons != null && coupons.size() > 0) {
                                        couponChooseInfo
                                                .setBackgroundResource(R.drawable.btn_background_for_marker);
                                        couponChooseInfo
                                                .setText("您有" + coupons.size()
                                                        + "张可用优惠券");
                                        couponChooseInfo
                                                .setTextColor(getResources()
                                                        .getColor(
                                                                R.color.color_835f24));
                                    } else {
                                        // 无可用优惠券
                                        couponChooseLayout.setEnabled(false);
                                        couponChooseInfo.setText("暂无可用优惠券");
                                        couponChooseInfo
                                                .setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                        couponChooseInfo
                                                .setTextColor(getResources()
                                                        .getColor(com.jdpaysdk.author.R.color.white));
                                    }
                                }
                                tvFirstPay.setText(data.getFirstPay());
                                // finalPay is updated here so that a later submit sends the newly
                                // priced amount rather than the amount from the summary.
                                finalPay = data.getFinalPay();
                                finalPayText.setText(finalPay);
                                // 修改支付方式
                                ArrayList<PayWayBean> payWayList = data
                                        .getPayWayList();
                                // Only relabels rows that already exist and creates none. A price
                                // response that arrives before the summary has built the rows, or
                                // one without a plan list, leaves the plan rows untouched.
                                if (payWayViews != null && payWayViews.size() > 0 && payWayList != null
                                        && payWayList.size() > 0) {
                                    // Each row looks for the plan with the same id, and the break
                                    // stops at the first match. Rows with no matching plan keep
                                    // their old texts; for example, with rows A and B and a
                                    // response listing only B, row A is unchanged.
                                    for (PayWayAndViewBean bean : payWayViews) {
                                        for (PayWayBean payWay : payWayList) {
                                            if (bean.getPayWayId().equals(
                                                    payWay.getPayWayId())) {
                                                // The savings label is shown with the server text
                                                // when that text is non-empty and hidden otherwise.
                                                // The per-installment amount text is always replaced
                                                // for a matched row.
                                                if (!StringUtils.isEmpty(payWay.getPaySaved())) {
                                                    bean.getViewHolder().tvHaveSaved
                                                            .setVisibility(View.VISIBLE);
                                                    bean.getViewHolder().tvHaveSaved
                                                            .setText(payWay
                                                                    .getPaySaved());
                                                } else {
                                                    bean.getViewHolder().tvHaveSaved
                                                            .setVisibility(View.GONE);
                                                }
                                                bean.getViewHolder().tvOneMoney
                                                        .setText(payWay
                                                                .getPayTimes());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 加载初始化界面价格数据
     */
    private void loadOrderDetail() {
        // 用户基本信息
        if (UserManager.getInstance().isLogin()) {
            // Phone and user id are added only for a logged-in user; otherwise the summary request
            // goes without them.
            UserInfo info = UserManager.getInstance().getUserInfo();
            orderParams.setPhone(info.getPhone());
            orderParams.setUserId(info.getUserId());
        }
        showLoadingDialog("");
        // Fetches the order summary for the current orderParams. A successful response with data
        // fills every section of the screen. Any other response only dismisses the loading dialog,
        // leaving finalPay null, so submit returns early.
        NetworkManager.getInstance().sendRequest(orderParams, ApiConstants.LONG_RENT_ORDER_SURE,
                LongRentOrderSureResponse.class,
                new ResultCallBack<LongRentOrderSureResponse>() {
                    @Override
                    public void onDataReturn(LongRentOrderSureResponse response) {
                        dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            if (response.getData() != null) {
                                // Declared final so the help-icon listeners below can read its
                                // service texts when tapped later.
                                final LongRentOrderSureBean sureBean = response.getData();
                                // 送车上门
                                if (StringUtils.isEmpty(sureBean.getSendToHomeStr())) {
                                    rlToHomeSend.setVisibility(View.GONE);
                                } else {
                                    rlToHomeSend.setVisibility(View.VISIBLE);
                                    tvToHomeSendFee.setText(sureBean.getSendToHomeStr());
                                    // The help icon gets a listener only when explanatory text
                                    // exists, so tapping it otherwise does nothing.
                                    if (!StringUtils.isEmpty(sureBean.getSendToHomeServiceStr())) {
                                        toHomeSendHelpIcon.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "送车上门服务说明",
                                                        sureBean.getSendToHomeServiceStr()).show();
                                            }
                                        });
                                    }
                                }
                                // 上门取车
                                if (StringUtils.isEmpty(sureBean.getPickToHomeStr())) {
                                    // Door-pickup row follows the same rule as the delivery row,
                                    // with its own help text and dialog title.
                                    rlToHomePick.setVisibility(View.GONE);
                                } else {
                                    rlToHomePick.setVisibility(View.VISIBLE);
                                    tvToHomePickFee.setText(sureBean.getPickToHomeStr());
                                    if (!StringUtils.isEmpty(sureBean.getPickToHomeServiceStr())) {
                                        toHomePickHelpIcon.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "上门取车服务说明",
                                                        sureBean.getPickToHomeServiceStr()).show();
                                            }
                                        });
                                    }
                                }
                                // 尊享服务 默认选中
                                if (sureBean.isForceSelect()) {
                                    // When the server forces the premium service, the checkbox is
                                    // hidden and the flag is fixed at "1", so the user cannot turn
                                    // it off. Otherwise the flag starts at "0" and the checkbox
                                    // listener flips it from there.
                                    autoServiceText.setVisibility(View.GONE);
                                    moreAgreeCheckBox.setVisibility(View.GONE);
                                    orderParams.setCheckVipService("1");
                                } else {
                                    autoServiceText.setVisibility(View.VISIBLE);
                                    moreAgreeCheckBox.setVisibility(View.VISIBLE);
                                    orderParams.setCheckVipService("0");
                                }
                                // 雷打不动优惠
                                if (!StringUtils.isEmpty(sureBean.getLdyh())) {
                                    // Each discount line is shown with its server text when that
                                    // text is non-empty and hidden otherwise.
                                    ldView.setVisibility(View.VISIBLE);
                                    ldDiscount.setText(sureBean.getLdyh());
                                } else {
                                    ldView.setVisibility(View.GONE);
                                }
                                // 送车上门优惠
                                if (!StringUtils.isEmpty(sureBean.getToHomeDiscount())) {
                                    toHomeSendDiscountView.setVisibility(View.VISIBLE);
                                    toHomeDiscount.setText(sureBean.getToHomeDiscount());
                                } else {
                                    toHomeSendDiscountView.setVisibility(View.GONE);
                                }
                                // 上门取车优惠
                                if (!StringUtils.isEmpty(sureBean.getPickToHomeDiscount())) {
                                    toHomePickDiscountView.setVisibility(View.VISIBLE);
                                    pickDiscount.setText(sureBean.getPickToHomeDiscount());
                                } else {
                                    toHomePickDiscountView.setVisibility(View.GONE);
                                }
                                // The car object must be present, because its fields are read
                                // directly.
                                LongCar longCar = sureBean.getCt();
                                carPlate.setText(longCar.getCarPlate());
                                // Joins brand, plate and seats with no separator before the plate;
                                // for example, brand "B", plate "P1" and seats "5" give "BP1/5".
                                carDetail.setText(longCar.
                                        getCarBranch()
                                        + longCar.getCarPlate()
                                        + "/" + longCar.getSeats());
                                // The image is requested only for a non-empty URL, with
                                // icon_ev_car passed for both drawable arguments; with no URL, the
                                // view keeps its layout default.
                                if (!StringUtils.isEmpty(longCar.getCarImage())) {
                                    NetworkManager.getInstance().loadImage(longCar.getCarImage(),
                                            carImage,
                                            R.drawable.icon_ev_car,
                                            R.drawable.icon_ev_car,
                                            com.android.volley.toolbox.j.ORIGINAL);
                                }
                                agreementUrl = sureBean.getUrl();
                                agreementTitle = sureBean.getTitle();
                                // The title is wrapped in book-title marks; for example, "T"
                                // becomes "《T》".
                                agreementText.setText("《" + agreementTitle + "》");
                                // The month count comes from the previous screen's choices, not
                                // from the response; 3 gives "(3个月)".
                                rentDaysText.setText("(" + tempParams.getMonths() + "个月)");
                                carRentFee.setText(sureBean.getCarRentFee());
                                baseServiceFee.setText(sureBean.getBaseFee());
                                moreServiceFee.setText(sureBean.getMoreFee());
                                baseInfo = sureBean.getBaseInfoStr();
                                moreInfo = sureBean.getMoreInfoStr();
                                // 填充优惠券数据
                                coupons = sureBean.getCouponList();
                                if (coupons != null && coupons.size() > 0) {
                                    couponChooseInfo
                                            .setBackgroundResource(R.drawable.btn_background_for_marker);
                                    couponChooseInfo.setText("您有"
                                            + coupons.size() + "张可用优惠券");
                                    couponChooseInfo
                                            .setTextColor(getResources()
                                                    .getColor(
                                                            R.color.color_835f24));
                                } else {
                                    // 无可用优惠券
                                    couponChooseLayout.setEnabled(false);
                                    couponChooseInfo.setText("暂无可用优惠券");
                                    couponChooseInfo
                                            .setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                    couponChooseInfo
                                            .setTextColor(getResources()
                                                    .getColor(com.jdpaysdk.author.R.color.white));
                                }
                                // Seeds finalPay. Until this callback succeeds it is null, and
                                // submitOrder returns without sending anything.
                                finalPay = sureBean.getFinalPay();
                                allFeeText.setText(sureBean.getAllFee());
                                rentDescribe
                                        .setText(sureBean.getRentInfo());
                                finalPayText.setText(finalPay);
                                tvFirstPay.setText(sureBean.getFirstPay());
                                // 填充租车费用明细
                                Map<String, String> map = sortMap(sureBean
                                        .getOb()); // 排序处理
                                // Each entry inflates one row and appends it to rentDetailLayout;
                                // this loop adds rows and removes none.
                                for (String key : map.keySet()) {
                                    LinearLayout layout = (LinearLayout) inflater
                                            .inflate(
                                                    R.layout.activity_long_rent_item,
                                                    null);
                                    rentDetailLayout.addView(layout);
                                    TextView txTitle = (TextView) layout
                                            .findViewById(R.id.tx_title);
                                    TextView txValue = (TextView) layout
                                            .findViewById(R.id.tv_value);
                                    // The title is the text after the first "|"; for example,
                                    // "2|Rent" gives "Rent". With no "|", indexOf returns -1, the
                                    // start index becomes 0, and the whole key is used.
                                    String title = key.substring(
                                            key.indexOf("|") + 1, key.length());
                                    // Titles with a bracket are shown in two colours. For example,
                                    // in "Rent(3 months)", "Rent" gets color_646464 and "(3
                                    // months)" gets color_9897aa.
                                    if (title.contains("(")) {
                                        Spannable textSpan = new SpannableString(
                                                title);
                                        textSpan.setSpan(
                                                new ForegroundColorSpan(
                                                        getResources()
                                                                .getColor(
                                                                        R.color.color_646464)),
                                                0, title.indexOf("("),
                                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        textSpan.setSpan(
                                                new ForegroundColorSpan(
                                                        getResources()
                                                                .getColor(
                                                                        R.color.color_9897aa)),
                                                title.indexOf("("),
                                                title.length(),
                                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        txTitle.setText(textSpan);
                                    } else {
                                        txTitle.setText(title);
                                    }
                                    txValue.setText(map.get(key));
                                }
                                // 填充支付方式
                                if (payWayViews == null
                                        || payWayViews.size() <= 0) {
                                    ArrayList<PayWayBean> payWayList = sureBean
                                            .getPayWayList();
                                    // The plan list must be non-null here, because its size is
                                    // read directly.
                                    for (int i = 0; i < payWayList.size(); i++) {
                                        final PayWayBean bean = payWayList.get(i);
                                        LinearLayout layout = (LinearLayout) inflater
                                                .inflate(
                                                        R.layout.item_long_rent_payway,
                                                        null);
                                        payWayContainer.addView(layout);
                                        // viewBean pairs the plan's id, title and texts with its
                                        // row views, so the click handler and loadPrice can find
                                        // and restyle the row for a given plan.
                                        final PayWayAndViewBean viewBean = new PayWayAndViewBean();
                                        final PayWayAndViewBean.PayViewHolder holder = new PayWayAndViewBean.PayViewHolder();
                                        holder.rlPayWay = (RelativeLayout) layout
                                                .findViewById(R.id.rl_pay_way);
                                        holder.tvPayTitle = (TextView) layout
                                                .findViewById(R.id.tv_pay_title);
                                        holder.tvOneMoney = (TextView) layout
                                                .findViewById(R.id.tv_one_money);
                                        holder.tvHaveSaved = (TextView) layout
                                                .findViewById(R.id.tv_have_saved);
                                        viewBean.setPayWayId(bean.getPayWayId());
                                        viewBean.setPayWayTitle(bean.getPayWayTitle());
                                        viewBean.setPayTimes(bean.getPayTimes());
                                        viewBean.setPaySaved(bean.getPaySaved());
                                        viewBean.setViewHolder(holder);
                                        // 默认选择第一支付方式
                                        if (i == 0) {
                                            holder.rlPayWay.setSelected(true);
                                            holder.tvPayTitle
                                                    .setTextColor(getResources()
                                                            .getColor(
                                                                    R.color.color_835f24));
                                            holder.tvOneMoney
                                                    .setTextColor(getResources()
                                                            .getColor(
                                                                    R.color.color_835f24));
                                            orderParams.setPayType(bean
                                                    .getPayWayId());
                                        } else {
                                            holder.rlPayWay
                                                    .setSelected(false);
                                            holder.tvPayTitle
                                                    .setTextColor(getResources()
                                                            .getColor(
                                                                    R.color.color_646464));
                                            if (!StringUtils.isEmpty(bean.getPaySaved())) {
                                                holder.tvOneMoney
                                                        .setTextColor(getResources()
                                                                .getColor(
                                                                        R.color.color_e0b368));
                                            } else {
                                                holder.tvOneMoney
                                                        .setTextColor(getResources()
                                                                .getColor(
                                                                        R.color.color_646464));
                                            }
                                        }
                                        holder.tvPayTitle.setText(bean
                                                .getPayWayTitle());
                                        holder.tvOneMoney.setText(bean
                                                .getPayTimes());
                                        // Savings text is shown only when non-empty; loadPrice
                                        // later updates this same label and the amount for matched
                                        // rows.
                                        if (!StringUtils.isEmpty(bean.getPaySaved())) {
                                            holder.tvHaveSaved
                                                    .setVisibility(View.VISIBLE);
                                            holder.tvHaveSaved.setText(bean
                                                    .getPaySaved());
                                        } else {
                                            holder.tvHaveSaved
                                                    .setVisibility(View.GONE);
                                        }
                                        // Added before the listener is attached. The listener
                                        // walks the whole list at click time, so it also sees rows
                                        // added later in this loop.
                                        payWayViews.add(viewBean);
                                        // 添加监听
                                        holder.rlPayWay
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View view) {
                                                        // The clicked row is found by comparing row view
                                                        // identity. It becomes selected in gold, its id is
                                                        // stored as payType, and the price is reloaded.
                                                        // Every other row returns to the unselected style.
                                                        // Tapping the row that is already selected still
                                                        // triggers a price reload.
                                                        for (PayWayAndViewBean bean : payWayViews) {
                                                            if (bean.getViewHolder().rlPayWay == holder.rlPayWay) {
                                                                bean.getViewHolder().rlPayWay
                                                                        .setSelected(true);
                                                                bean.getViewHolder().tvPayTitle
                                                                        .setTextColor(getResources()
                                                                                .getColor(R.color.color_835f24));
                                                                bean.getViewHolder().tvOneMoney
                                                                        .setTextColor(getResources()
                                                                                .getColor(R.color.color_835f24));
                                                                orderParams
                                                                        .setPayType(bean.getPayWayId());
                                                                loadPrice();
                                                            } else {
                                                                bean.getViewHolder().rlPayWay
                                                                        .setSelected(false);
                                                                bean.getViewHolder().tvPayTitle
                                                                        .setTextColor(getResources().getColor(R.color.color_646464));
                                                                if (!StringUtils.isEmpty(bean.getPaySaved())) {
                                                                    bean.getViewHolder().tvOneMoney
                                                                            .setTextColor(getResources().getColor(R.color.color_e0b368));
                                                                } else {
                                                                    bean.getViewHolder().tvOneMoney
                                                                            .setTextColor(getResources().getColor(R.color.color_646464));
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 排序map
     */
    private Map<String, String> sortMap(Map<String, String> map) {
        // Only a non-null, non-empty map is sorted; a null or empty map is returned as it came.
        if (null != map && !map.isEmpty()) {
            // The TreeMap compares only the part of each key before the first "|". A shorter
            // prefix sorts first, and prefixes of equal length are compared as strings. For digit
            // prefixes this gives numeric order: "2|a" comes before "10|b" because length 1 is
            // less than 2, whereas a plain string comparison would put "10" first.
            Map<String, String> sortMap = new TreeMap<>(
                    new Comparator() {
                        @Override
                        public int compare(Object key1, Object key2) {
                            return compareKeys((String) key1, (String) key2);
                        }

                        // 按"|"之前的前缀比较
                        public int compareKeys(String key1, String key2) {
                            // Every key must contain "|", because otherwise indexOf returns -1 and
                            // substring throws.
                            int len1 = key1.substring(0, key1.indexOf("|")).length();
                            int len2 = key2.substring(0, key2.indexOf("|")).length();
                            if (len1 > len2) {
                                return 1;
                            } else if (len1 < len2) {
                                return -1;
                            } else {
                                // Keys whose prefixes are equal compare as 0. The TreeMap treats
                                // them as one key, so after putAll only one of those entries
                                // survives, holding the value put last.
                                return key1.substring(0, key1.indexOf("|")).compareTo(key2.substring(0, key2.indexOf("|")));
                            }
                        }
                    }
            );
            //将map中的数据存入sortMap中
            sortMap.putAll(map);
            return sortMap;
        }
        return map;
    }

    @Override
    public void initListener() {
        // The back button simply finishes the screen; an order that has not been submitted is not
        // saved.
        titleLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LongRentOrderSubmitActivity.this.finish();
            }
        });
        couponHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule dialog is created lazily and then reused, and it is shown only if it is
                // not already showing, so taps do not stack dialogs.
                if (couponRuleDialog == null) {
                    couponRuleDialog = new CouponRuleDialog(
                            LongRentOrderSubmitActivity.this);
                }
                if (!couponRuleDialog.isShowing()) {
                    couponRuleDialog.show();
                }
            }
        });
        baseHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Base and premium help dialogs open only once the summary has provided their
                // texts.
                if (!StringUtils.isEmpty(baseInfo)) {
                    LongRentInfoDialog dialog = new LongRentInfoDialog(
                            LongRentOrderSubmitActivity.this, "基础服务费", baseInfo);
                    dialog.show();
                }
            }
        });
        moreServiceHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(moreInfo)) {
                    LongRentInfoDialog dialog = new LongRentInfoDialog(
                            LongRentOrderSubmitActivity.this, "尊享服务费",
                            moreInfo);
                    dialog.show();
                }
            }
        });
        couponChooseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the case where the row is still enabled but no coupons were received, for
                // example before the summary arrives.
                if (coupons == null || coupons.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(),
                        ActivityCouponActivity.class);
                // The list is passed to the coupon screen. The user's choice comes back through
                // onCouponChosen.
                intent.putExtra("coupons", coupons);
                startActivity(intent);
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // All checks and price formatting happen inside submitOrder.
                submitOrder();
            }
        });
        moreAgreeCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is mapped to "1" or "0", then the price is reloaded so the
                // totals include or exclude the premium fee.
                if (moreAgreeCheckBox.isChecked()) {
                    orderParams.setCheckVipService("1");
                } else {
                    orderParams.setCheckVipService("0");
                }
                loadPrice();
            }
        });
        agreementText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page with its title as an extra and the URL as Intent data,
                // and only when a URL was received.
                if (!StringUtils.isEmpty(agreementUrl)) {
                    Intent intent = new Intent(
                            LongRentOrderSubmitActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", agreementTitle);
                    intent.setData(Uri.parse(agreementUrl));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The agreement must be accepted first; otherwise only a toast is shown and no request is
        // made.
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToast(this, "请仔细阅读并同意《长租协议》");
            return;
        }
        // Without a price from the order-detail or price response there is nothing to submit.
        if (finalPay == null) {
            return;
        }
        // The server expects a bare number, so the currency sign is stripped. For example,
        // "￥1200.00" becomes "1200.00".
        orderParams.setPrice(finalPay.replace("￥", ""));
        showLoadingDialog("");
        // Submits the same orderParams used for pricing, now including price. Only a successful
        // response with data starts the payment flow; a null response stops silently, and failures
        // are split into user-state errors and other errors.
        NetworkManager.getInstance().sendRequest(orderParams, ApiConstants.LONG_RENT_SUBMIT,
                LongRentSubmitResponse.class,
                new ResultCallBack<LongRentSubmitResponse>() {
                    @Override
                    public void onDataReturn(LongRentSubmitResponse response) {
                        dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)
                                && response.getData() != null) {
                            final LongRentSubmitBean data = response.getData();
                            // The initial remaining time comes from the server; countdown ticks
                            // overwrite it afterwards.
                            lastTime = response.getData().getLastTime();
                            // 通知长租订单提交监听
                            if (AppDataManager.getInstance()
                                    .getOnLongRentSubmitListeners() != null) {
                                for (OnLongRentSubmitListener listener : AppDataManager
                                        .getInstance().getOnLongRentSubmitListeners()) {
                                    listener.onLongRentSubmit();
                                }
                            }
                            // 启动倒计时
                            if (countDownTimer == null) {
                                // Converts server seconds to milliseconds with one-second ticks;
                                // for example, "900" gives 900000 ms and a callback about every
                                // second. lastTime must be a decimal integer string, because
                                // Long.valueOf throws on anything else.
                                countDownTimer = new CountDownTimer(Long.valueOf(data.getLastTime()) * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer division drops the fraction; for example, 899600
                                        // ms left gives "899".
                                        lastTime = String.valueOf(millisUntilFinished / 1000);
                                        // Pushes the new time into the payment dialog, but only if
                                        // one exists and it has a time listener.
                                        if (payDialog != null
                                                && payDialog.getTimeChangeListener() != null) {
                                            payDialog.getTimeChangeListener().onTimeChanged(
                                                    lastTime);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // On expiry the order list is refreshed, the dialog is
                                        // told that time ran out, and this screen closes.
                                        OrderManager.getInstance().refreshOrder();
                                        if (payDialog != null
                                                && payDialog.getTimeChangeListener() != null) {
                                            payDialog.getTimeChangeListener().onTimeFinished();
                                        }
                                        finish();
                                    }
                                }.start();
                            }
                            // Opens payment for the new order id with the remaining time, then
                            // refreshes the order list.
                            showPayDialog(data.getOrderId(), lastTime); // 调起充值或者支付界面
                            OrderManager.getInstance().refreshOrder();
                        } else if (response == null) {
                            return;
                        } else
                            if (UserDataHelper
                                    .getInstance(LongRentOrderSubmitActivity.this)
                                    .isUserStateError(response.getMessage())) {
                                // Messages containing "[-17_1]" or "[-17]" open the deposit dialog
                                // with the server text. Confirming starts deposit payment only
                                // when the response carried data with a non-empty deposit order
                                // id.
                                if (response.getMessage().contains("[-17_1]")
                                        || response.getMessage().contains(
                                        "[-17]")) { // 缴纳预授权
                                    final LongRentSubmitBean submitBean = response.getData();
                                    LongRentDespositDialog dialog = new LongRentDespositDialog(
                                            LongRentOrderSubmitActivity.this, response.getMessage());
                                    dialog.show();
                                    dialog.setGoToPayDespositListener(new LongRentDespositDialog.GoToPayDespositListener() {
                                        @Override
                                        public void onSure() {
                                            if (submitBean != null && !StringUtils.isEmpty(submitBean.getDepositOrderId())) {
                                                payDeposit(submitBean.getDepositOrderId());
                                            }
                                        }
                                    });
                                } else {
                                    // Any other user-state error goes to the shared handler, with
                                    // "700" and an empty string as its last two arguments.
                                    UserDataHelper
                                            .getInstance(LongRentOrderSubmitActivity.this
                                                    .getApplicationContext())
                                            .handleUserStateError(LongRentOrderSubmitActivity.this,
                                                    response.getMessage(),
                                                    "700", "");
                                }
                            } else {
                                // Appending "" passes a String even when the message is null, in
                                // which case the toast receives the text "null".
                                ErrorCodeToast.showErrorToast(
                                        LongRentOrderSubmitActivity.this,
                                        response.getMessage() + "");
                            }
                    }
                });
    }

    /**
     * 支付
     *
     * @param remainingTime 返回的 剩余时间
     */
    private void showPayDialog(final String orderId, String remainingTime) {
        // A zero amount skips the dialog and pays from the balance; for example, "￥0.00" becomes
        // "0.00", then 0.0. The amount text must be numeric once the sign is removed, because
        // Double.valueOf throws otherwise.
        if (!StringUtils.isEmpty(finalPay.replace("￥",
                ""))
                && Double.valueOf(finalPay.replace("￥",
                "")) == 0) {
            payByBalance(orderId);
            return;
        }
        // 弹出充值或者支付对话框
        payDialog = new PayOrRechargeDialog(LongRentOrderSubmitActivity.this,
                orderId, "pay", finalPay.replace("￥", ""), true, remainingTime,
                new String[]{String.valueOf(balance)});
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user
        // leaves only through its own callbacks below.
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        payDialog.setSureButtonText(R.string.insure_pay_str);
        // The loading dialog wraps the dialog's fetch of payment methods.
        payDialog.setOnGetPayWayListener(new PayOrRechargeDialog.OnGetPayWayListener() {
            @Override
            public void onStartGetPay() {
                LongRentOrderSubmitActivity.this.showLoadingDialog("");
            }

            @Override
            public void onGetPaySucessed(boolean isSucess) {
                LongRentOrderSubmitActivity.this.dismissLoadingDialog();
            }
        });
        payDialog
                .setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {
                        LongRentOrderSubmitActivity.this.showLoadingDialog(
                                "");
                    }

                    @Override
                    public void onOrderPaySucess(int packageNO) {
                        OrderManager.getInstance().refreshOrder();
                        Intent intent = new Intent(
                                LongRentOrderSubmitActivity.this,
                                LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        OrderManager.getInstance().refreshOrder();
                        LongRentOrderSubmitActivity.this.dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onOrderPayFaild(
                            String isBalancePay, String msg) {
                        LongRentOrderSubmitActivity.this
                                .dismissLoadingDialog();
                        OrderManager.getInstance().refreshOrder();
                        Intent intent = new Intent(
                                LongRentOrderSubmitActivity.this,
                                LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        OrderManager.getInstance().refreshOrder();
                        finish();
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        LongRentOrderSubmitActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                    }
                });
        payDialog
                .setOnDialogCloseListener(new PayOrRechargeDialog.OnDialogCloseListener() {
                    // Closing the dialog also opens the order detail and finishes, so each of the
                    // three outcomes, success, failure and close, lands on that screen.
                    @Override
                    public void onDialogClosed() {
                        Intent intent = new Intent(
                                LongRentOrderSubmitActivity.this,
                                LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 余额支付
     */
    private void payByBalance(final String orderId) {
        // Pays the order directly from the balance; the loading dialog is shown when the payment
        // starts and dismissed when the result arrives.
        PayManager.payByBalance(
                LongRentOrderSubmitActivity.this, orderId,
                new PayManager.OnPayByBalanceSucessListener() {
                    @Override
                    public void onPayByBalanceStart() {
                        showLoadingDialog("");
                    }

                    @Override
                    public void onPayByBalanceSucess(
                            PayInfoResponse response) {
                        dismissLoadingDialog();
                        // The toast is chosen in order: isBalancePay "1" means success; otherwise
                        // couponStatus "1" or "2" shows the coupon message, and "2" also refreshes
                        // orders; anything else shows the failure text. Whatever the toast, the
                        // order detail opens and this screen finishes. A failed or data-less
                        // response only dismisses loading and stays here.
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            if (response.getData() != null) {
                                // 支付成功
                                if ("1".equals(response.getData()
                                        .getIsBalancePay())) {
                                    ToastUtils.showToast(
                                            LongRentOrderSubmitActivity.this,
                                            getResources()
                                                    .getText(
                                                            R.string.pay_sucess_str));
                                } else if ("1".equals(response.getData()
                                        .getCouponStatus())) {
                                    ToastUtils.showToast(
                                            LongRentOrderSubmitActivity.this,
                                            response.getData().getCouponMsg());
                                } else if ("2".equals(response.getData()
                                        .getCouponStatus())) {
                                    ToastUtils.showToast(
                                            LongRentOrderSubmitActivity.this,
                                            response.getData().getCouponMsg());
                                    OrderManager.getInstance().refreshOrder();
                                } else {
                                    // 支付失败
                                    ToastUtils.showToast(
                                            LongRentOrderSubmitActivity.this,
                                            getString(R.string.order_pay_faild_str));
                                }
                                Intent intent = new Intent(
                                        LongRentOrderSubmitActivity.this,
                                        LongRentOrderDetailAndPayActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                                OrderManager.getInstance().refreshOrder();
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 缴纳预授权
     */
    private void payDeposit(final String orderId) {
        // Sets up a deposit dialog for the deposit order id alone. Its callbacks only show or
        // dismiss the loading dialog; none of them navigate or finish, so the user stays on this
        // screen afterwards.
        payDialog = new PayOrRechargeDialog(LongRentOrderSubmitActivity.this, orderId);
        payDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
            @Override
            public void onOrderStartPay() {
                LongRentOrderSubmitActivity.this.showLoadingDialog("");
            }

            @Override
            public void onOrderPaySucess(int packageNO) {
                LongRentOrderSubmitActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onOrderPayFaild(String isBalancePay, String msg) {
                LongRentOrderSubmitActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onPayDataGetSucess() {
                LongRentOrderSubmitActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onGetpayOrderSucess() {
            }
        });
        // Same loading handling while the dialog fetches payment methods.
        payDialog.setOnGetPayWayListener(new PayOrRechargeDialog.OnGetPayWayListener() {
            @Override
            public void onStartGetPay() {
                LongRentOrderSubmitActivity.this.showLoadingDialog("");
            }

            @Override
            public void onGetPaySucessed(boolean isSucess) {
                LongRentOrderSubmitActivity.this.dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a later onFinish from refreshing orders and finishing an
        // activity that is already destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Unregistering stops further coupon events from reaching this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
