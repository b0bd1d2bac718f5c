package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ActivityResultManager;
import com.android.applibrary.manager.StatisticsManager;
import com.android.applibrary.ui.view.GestureLayout;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.SpanStyle;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ExpenseTotalRequest;
import com.valvavo.ucarselfdrive.bean.response.ExpenseTotalResponse;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnTeacherGuideCompeletedListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下单--主界面
 */
public class MainActivity extends BaseMapActivity {

    private static final String timeSharingTitle = "分时用车";
    private static final String shortRentTitle = "短租";
    private static final String longRentTitle = "长租";
    private static final String testDriveTitle = "试乘试驾";
    private static final String rentToOwnTitle = "以租代售";
    private static final String organizationTitle = "机构用车";

    private ImageButton menuImage;
    private ImageView iconImage;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout menuContainer;
    private LinearLayout bookingLayout;
    private LinearLayout bCustomerLayout;
    private LinearLayout bottomRightLayout;

    private ImageButton scanButton;

    private CarStationFragment carStationFragment;
    private NoticeDialog noticeDialog;

    private boolean bottomPanelHidden = false;

    private Handler handler = new Handler();

    private UsedTimeTicker chargingTimeTask; //充电时间刷新任务
    private CountDownTask countDownTask;    //倒计时任务

    private Interpolator interpolator = null;
    private float panelOffset = 0;

    private boolean hasOrderOnStart = false;


    List<MainActivitysBean> activityList;

    private List<Integer> guideStepIds;

    private Runnable pendingRunnable;

    /**
     * 显示设施引导
     */
    private void showFacilitiesGuide() {
        OperatorInfo info = UserDataHelper.getInstance(this).getOperatorInfo();
        Intent intent = new Intent(MainActivity.this, TeacherHelpActivity.class);
        ArrayList<TeacherResouseInfo> guideInfo = new ArrayList<>();

        TeacherResouseInfo facilitiesListInfo = new TeacherResouseInfo("main_activity", "main_acitvity_title_list_facities_helper");
        facilitiesListInfo.setLayoutAlginInfo(false, true, true, false, false);
        // Margins are given in dp and turned into pixels so the hint lands in the same place on
        // every screen density.
        facilitiesListInfo.setLayoutMargeInfo(0, DensityUtils.dip2px(this, 8.0f), DensityUtils.dip2px(this, 10.0f), 0);
        facilitiesListInfo.setPivotXInfo(1, 1f);
        facilitiesListInfo.setPivotYInfo(1, 0f);

        TeacherResouseInfo facilitiesFilterInfo = new TeacherResouseInfo("main_activity", "main_acitvity_facities_filter_helper");
        facilitiesFilterInfo.setLayoutAlginInfo(true, false, false, true, false);
        facilitiesFilterInfo.setLayoutMargeInfo(DensityUtils.dip2px(this, 4.0f), 0, 0, DensityUtils.dip2px(this, 78.0f));
        facilitiesFilterInfo.setPivotXInfo(1, 0f);
        facilitiesFilterInfo.setPivotYInfo(1, 1f);

        // The filter hint is put first and only when the operator shows charge piles, because the
        // filter it points at exists only then.
        if (info != null && info.isShowChargePile()) {
            guideInfo.add(facilitiesFilterInfo);
        }
        guideInfo.add(facilitiesListInfo);

        intent.putExtra("guide_info", guideInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        //所有老师的帮助辅导完成后进行下面操作
        AppDataManager.getInstance().setOnTeacherGuideCompeletedListener(new OnTeacherGuideCompeletedListener() {
            @Override
            public void onTeacherGuideCompeleted(String ctrlorID) {
                // Several guide screens share this listener; only the one for the main screen
                // starts the checks that had to wait until the guide was closed.
                if (ctrlorID.equals("main_activity")) {
                    // These start-up steps run after the guide so their dialogs and requests do
                    // not appear over it.
                    checkLocationServices();
                    loadMainActivities();
                    checkUserCertificate();
                    loadOperatorInfoDelayed();
                }
            }
        });
    }

    /**
     * 显示拍照用车引导
     */
    private void showTakePhotoGuide() {
        if (OrderManager.getInstance().getCurrentOrder() == null || OrderManager.getInstance().getCurrentOrder().isOpenTakePhotoUseCar()) {
            if (!"1".equals("1")) {
                TeacherResouseInfo info2 = new TeacherResouseInfo("main_activity_take_photo_use_car", "teacher_take_photo_use_car_layout");
                info2.setLayoutAlginInfo(true, false, false, true, false);
                info2.setLayoutMargeInfo(0, 0, 0, DensityUtils.dip2px(this, 146.0f));
                info2.setPivotXInfo(1, 0f);
                info2.setPivotYInfo(1, 1f);
                Intent intent = new Intent(MainActivity.this, TeacherHelpActivity.class);
                ArrayList<TeacherResouseInfo> guideInfo = new ArrayList<>();
                guideInfo.add(info2);
                intent.putExtra("guide_info", guideInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }
    }

    private void requestExpenseTotal(final Car car) {
        ExpenseTotalRequest request = new ExpenseTotalRequest();
        request.setDevNum(car.getDeviceNum());
        NetworkManager.getInstance().post(request, ApiConstants.EXPENSE_TOTAL, ExpenseTotalResponse.class, new ResultCallBack<ExpenseTotalResponse>() {
            @Override
            public void onDataReturn(ExpenseTotalResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    if (response.getData() != null) {
                        // The success check is repeated and the fragment must still be attached,
                        // because the reply can arrive after the user has left the station view;
                        // showing the fee then would add a panel nobody asked for.
                        if (NetworkManager.getInstance().isSuccess(response) && carStationFragment != null && getSupportFragmentManager().getFragments().contains(carStationFragment)) {
                            showExpenseTotal(response);
                        }
                    }
                }
            }
        });
    }

    /**
     * 展示用车费用信息
     *
     * @param response 接口响应数据
     */
    private void showExpenseTotal(ExpenseTotalResponse response) {
        // The fee panel is shown only when the server sends isShow as the string "1"; any other
        // value, including null, hides an existing panel instead.
        if ("1".equals(response.isShow)) {
            // The tag under tv_expense_decription holds the panel view already added to
            // bookingLayout, so a second response updates its text in place rather than stacking
            // another panel.
            if (bookingLayout.getTag(R.id.tv_expense_decription) != null) {
                if (OrderManager.getInstance().isBCustomerMode()) {
                    bCustomerLayout.setVisibility(View.GONE);

                    // In B-customer mode the fee panel takes the place of bCustomerLayout, so the
                    // bottom panel is marked as not hidden while the fee is on screen.
                    bottomPanelHidden = false;
                }

                ((TextView) ((View) bookingLayout.getTag(R.id.tv_expense_decription))
                        .findViewById(R.id.tv_expense_decription)).setText(response.getData().getMsg());
                // Keyframes -10, 0, -10, 0 nudge the panel up twice over 300 ms to signal that the
                // amount changed.
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", -10, 0f, -10f, 0f);

                ObjectAnimator.ofPropertyValuesHolder(bookingLayout, holder).setDuration(300).start();
            } else {
                final View view = View.inflate(MainActivity.this, R.layout.car_expense_total_layout, null);
                ((TextView) view.findViewById(R.id.tv_expense_decription)).setText(response.getData().getMsg());
                ViewGroup.LayoutParams params = bookingLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bookingLayout.setLayoutParams(params);
                bookingLayout.setTag(R.id.tv_expense_decription, view);
                Animation pushInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_top_in3);
                pushInAnim.setDuration(300);
                bookingLayout.addView(view);
                view.startAnimation(pushInAnim);
            }
        } else {
            hideExpenseTotal();
        }
    }

    /**
     * 隐藏用车费用信息
     */
    private void hideExpenseTotal() {
        final Animation pushOutAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_top_out3);
        pushOutAnim.setDuration(300);
        if (bookingLayout.getTag(R.id.tv_expense_decription) != null) {
            final View tagView = (View) bookingLayout.getTag(R.id.tv_expense_decription);
            tagView.startAnimation(pushOutAnim);
            // The tag is cleared before the exit animation ends, so a new fee response during the
            // 300 ms inflates a fresh panel instead of reusing the view that is about to be
            // removed.
            bookingLayout.setTag(R.id.tv_expense_decription, null);

            pushOutAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // The view is removed only after the animation ends; removing it earlier would
                    // cut the slide-out short.
                    bookingLayout.removeView(tagView);
                    // Undoes what showExpenseTotal did for B-customer mode: bCustomerLayout comes
                    // back and listeners are told the order changed, so they can refresh against
                    // it.
                    if (OrderManager.getInstance().isBCustomerMode()) {
                        bCustomerLayout.setVisibility(View.VISIBLE);
                        bottomPanelHidden = true;
                        OrderManager.getInstance().notifyOrderChanged();
                    }
                }
            });
        }
    }

    /**
     * 展示用车说明
     */
    private void showCarUsingNotice() {
        final View view = View.inflate(MainActivity.this, R.layout.car_using_notice_layout, null);
        // The tag under car_using_notice_layout marks the notice as shown, so calling this again
        // adds no second copy.
        if (bookingLayout == null || bookingLayout.getTag(R.layout.car_using_notice_layout) == null) {
            ViewGroup.LayoutParams params = bookingLayout.getLayoutParams();
            TextView contentTxt = (TextView) view.findViewById(R.id.tv_car_using_notice);
            ImageView closeImg = (ImageView) view.findViewById(R.id.iv_close_use_car_notice);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCarUsingNotice();
                }
            });
            // Characters 16 to 32 of the notice text get the highlight style.
            SpanStyle sizeSpan = new SpanStyle(16, 32, Color.parseColor("#E0B368"));
            contentTxt.setText(StringUtils.buildSpannable(getResources().getString(R.string.car_using_notice_str), new SpanStyle[]{sizeSpan}));
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bookingLayout.setLayoutParams(params);
            bookingLayout.setTag(R.layout.car_using_notice_layout, view);
            Animation pushInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_top_in3);
            pushInAnim.setDuration(300);
            bookingLayout.addView(view);
            view.startAnimation(pushInAnim);
        }
    }

    private void hideCarUsingNotice() {
        if (bookingLayout.getTag(R.layout.car_using_notice_layout) != null) {
            View tagView = (View) bookingLayout.getTag(R.layout.car_using_notice_layout);
            // The tag is cleared together with the view so the notice can be shown again later.
            bookingLayout.setTag(R.layout.car_using_notice_layout, null);
            bookingLayout.removeView(tagView);
        }
    }

    /**
     * @param activity 活动信息
     */
    @Subscribe
    public void activityUrl(final MainActivitysBean activity) {
        String link = activity.getLink();
        final String detailPage = activity.getDetailPage();
        final Uri uri = Uri.parse(link);
        // A detailPage other than "1" opens the link in WebActivity; an empty title falls back to
        // the default activity detail title.
        if (!"1".equals(detailPage)) {
            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
            intent.putExtra("TITLE", StringUtils.isEmpty(activity.getTitle()) ? getResources().getString(R.string.activity_detail_title) : activity.getTitle());
            intent.putExtra("WEB_TYPE", 1);
            intent.putExtra("WEB_FLAG", activity.canShare());
            intent.putExtra("WEB_PARAMS", activity.getId());
            intent.setData(uri);
            startActivity(intent);
        }
        // With a single activity the notice dialog only holds that one entry, so it is closed once
        // the entry is opened.
        if (activityList != null && 1 == activityList.size()) {
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Checked first because EventBus throws if asked to unregister a subscriber it does not
        // hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BluetoothManager.a().f();
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    private class BlockingTouchListener extends GestureLayout.GestureCallback {

        @Override
        public boolean onGesture(View view, int type) {
            // Returning false lets every gesture pass on without being handled here.
            return false;
        }

    }

    private class CountDownTask implements Runnable {
        private Order currentOrder;

        @Override
        public void run() {
            currentOrder = OrderManager.getInstance().getCurrentOrder();
            if (currentOrder == null) {
                stopCountUpTimer();
            } else {
                // countTime is the remaining seconds kept as a string on the order; a value that
                // is not a number throws NumberFormatException and stops this task.
                long countTime = Long.parseLong(currentOrder.getCountTime());
                // Zero or below means the countdown ran out. A started time-sharing order with a
                // using order is then refreshed from the server to learn whether charging started
                // by itself; any other order is cancelled.
                if (countTime <= 0) {
                    if (OrderManager.getInstance().hasUsingOrder() && OrderManager.getInstance().isTimeSharingOrder() && OrderManager.getInstance().isServiceStarted()) {
                        if (AppDataManager.getInstance().getOrderCountDownFinishedListener() != null) {
                            AppDataManager.getInstance().getOrderCountDownFinishedListener().onOrderCountDownFinished(currentOrder);
                            showLoadingDialog("");
                            OrderManager.getInstance().requestUsingOrder(new OrderManager.GetUsecarOrderListener() {
                                @Override
                                public void onGetOrderSucess(Order order) {
                                    dismissLoadingDialog();
                                    // Only the auto-charging flag and used time are copied from
                                    // the fetched order onto the current one, so the rest of the
                                    // local order state stays as it is.
                                    OrderManager.getInstance().getCurrentOrder().setAOrderAutoStartCharging(order.getAOrderAutoStartCharging());
                                    OrderManager.getInstance().getCurrentOrder().setUsedTime(order.getUsedTime());
                                    if (OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                                        startChargingTimer();
                                    }
                                }

                                @Override
                                public void onGetOrderFaild() {
                                    dismissLoadingDialog();
                                }
                            }, true);
                        }
                    } else {
                        // The order ID falls back to "" when the order or its ID is null, so
                        // cancelOrder never receives null.
                        StatisticsManager.getInstance().onEvent("0000701");
                        String orderID;
                        if (currentOrder == null) {
                            orderID = "";
                        } else {
                            orderID = currentOrder.getOrderID() == null ? "" : currentOrder.getOrderID();
                        }
                        cancelOrder(orderID);
                        resetOrderState(true);
                        // Listeners are told about the change 3 s after the reset, giving the
                        // cancellation time to take effect before they re-read the order.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OrderManager.getInstance().notifyOrderChanged();
                            }
                        }, 3000);
                    }
                    // Both countdown listeners hear the finish on either path, cancelled or kept.
                    if (AppDataManager.getInstance().getCountDownListener() != null) {
                        AppDataManager.getInstance().getCountDownListener().onCountDownTimeFinsh();
                    }
                    if (AppDataManager.getInstance().getExtraCountDownListener() != null) {
                        AppDataManager.getInstance().getExtraCountDownListener().onCountDownTimeFinsh();
                    }
                } else {
                    // One second is taken off and written back to the order, so the next run
                    // continues from the stored value; e.g. "120" becomes "119" and the next tick
                    // is posted 1000 ms later.
                    countTime--;
                    OrderManager.getInstance().getCurrentOrder().setCountTime(String.valueOf(countTime));
                    // The next tick is posted before the listeners are called, so an exception in
                    // a listener would not stop the countdown that was already queued.
                    handler.postDelayed(countDownTask, 1000);
                    if (OrderManager.getInstance().getCurrentOrder() != null) {
                        if (AppDataManager.getInstance().getCountDownListener() != null) {
                            AppDataManager.getInstance().getCountDownListener().onCountDownTimeUpdate(TimeUtils.formatCountDownTime(countTime));
                        }
                        if (AppDataManager.getInstance().getExtraCountDownListener() != null) {
                            AppDataManager.getInstance().getExtraCountDownListener().onCountDownTimeUpdate(TimeUtils.formatCountDownTime(countTime));
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts up the charging time of the current order once per second while it is in use and
     * auto-charging.
     */
    private class UsedTimeTicker implements Runnable {
        @Override
        public void run() {
            if (OrderManager.getInstance().hasUsingOrder() && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                String usedTime = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                if (!StringUtils.isEmpty(usedTime)) {
                    // usedTime is held in milliseconds: each tick adds 1000, and listeners get
                    // seconds, e.g. "65000" becomes 66000 and is shown as 66 s.
                    long usedTimeValue = Long.valueOf(usedTime);
                    usedTimeValue += 1000;
                    OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(usedTimeValue));
                    if (AppDataManager.getInstance().getCountUpListener() != null) {
                        AppDataManager.getInstance().getCountUpListener().onCountUpTimeUpdate(TimeUtils.formatCountUpTime(Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
                    }
                    // The ticker reschedules itself only while the order is in use, auto-charging
                    // and has a used time; once any of these fails it stops without being
                    // cancelled.
                    handler.postDelayed(chargingTimeTask, 1000);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void checkUserCertificate() {
        // The certificate prompt needs the check enabled and a logged-in user, and it uses user
        // data fetched again from the server, not the cached copy.
        if (AppConfig.isCertCheckEnabled()) {
            if (UserManager.getInstance().isLogin()) {
                UserDataHelper.getInstance(MainActivity.this).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            if (userInfo.isCertNotUpload()) {
                                showCertNotUploadDialog();
                            }
                        }
                    }
                }, true);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the one ActivityResultManager waits on; it is told the result came back
        // whatever the result code.
        if (1001 == requestCode) {
            ActivityResultManager.getInstance().onResultReturned();
        }
        // Request 111 is the Bluetooth enable prompt; its outcome goes to the listener held by
        // BluetoothManager, if any.
        if (requestCode == 111) {
            switch (resultCode) {
                case RESULT_OK:
                    if (BluetoothManager.a().j() != null) {
                        BluetoothManager.a().j().onAlowedOpen();
                        BluetoothManager.a().a(true);
                    }
                    break;
                case RESULT_CANCELED:
                    if (BluetoothManager.a().j() != null) {
                        BluetoothManager.a().j().onRefuseOpen();
                    }
                    break;
            }
        }
    }

    public void showCertNotUploadDialog() {
        IosAlertDialog dialog = new IosAlertDialog(this).builder();
        dialog.setTitle(getString(R.string.notify_title_str));
        dialog.setMessage(getString(R.string.please_auth_cert_in_persion_center));
        dialog.setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadingDialog();
            }
        });
        dialog.setPositiveButton(getResources().getString(R.string.go_to_cert_auth_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent authIntent = new Intent(MainActivity.this, UserInfoActivity.class);
                startActivity(authIntent);
            }
        }).show();
    }

}
