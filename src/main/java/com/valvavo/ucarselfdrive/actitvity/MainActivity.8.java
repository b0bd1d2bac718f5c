package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.utils.ActivityStateUtils;
import com.android.applibrary.utils.DistanceUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeFormatUtils;
import com.android.applibrary.utils.ViewMeasureUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesPartInfoFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentTags;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseMapActivity {

    private static final String RENT_TYPE_LABEL_2 = "长租";
    private Interpolator interpolator = null;
    private ImageButton locationButton;
    private RelativeLayout bottomViewContain;
    private LinearLayout backToInitStatusLayout;
    private boolean isAnimating;
    private ImageButton leftButton, scanButton;
    private LinearLayout bottomLeftLayout, bottomRightLayout;
    private ApplyCarFragment applyCarFragment;
    private CarControllFragment carControlFragment;
    private CarBookedOrderFragment bookedOrderFragment;
    private RentForSailFragment rentForSailFragment;
    private CarStationFragment carStationFragment;
    private FaciliesChargeInfoFragment chargeInfoFragment;
    private FaciliesPartInfoFragment partInfoFragment;
    private AlertDialog alertDialog;
    private LinearLayout bottomBarLayout;
    private ImageView headerBackground;
    private ImageView bottomImage;
    private LocationAndMapManager.LocationChangeListener locationChangeListener;


    // Drag callback that never lets a child view be captured
    private class BlockingTouchListener extends DragHelper.Callback {
        @Override
        public boolean tryCaptureView(View v, int pointerId) {
            return false;
        }
    }

    private void loadCarsByStation(final Marker marker, final CarStation station) {
        DataAndMarkerManager.getInstance().loadCarsByStation(station, new DataAndMarkerManager.OnLoadCarByStationListener() {
            @Override
            public void onStart() {
                showLoadingDialog("");
            }

            @Override
            public void onSucess(CarStationCarsInfo carInfo) {
                dismissLoadingDialog();
                showStationFragment(marker, station, carInfo);
            }

            @Override
            public void onFaild() {
                dismissLoadingDialog();
            }
        });
    }

    private void animateBottomImage(boolean in) {
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        Animation animOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        // While an order is booked, charging or in use the bottom image is only ever hidden,
        // whatever "in" asks for.
        if (OrderManager.getInstance().isBookingOrder() || OrderManager.getInstance().isChargingOrder()
                || OrderManager.getInstance().isUsingCarOrder()) {
            if (bottomImage.getVisibility() == View.VISIBLE) {
                animOut.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        bottomImage.setVisibility(View.GONE);
                    }
                });
                bottomImage.startAnimation(animOut);
            }
            return;
        }
        if (!in && bottomImage.getVisibility() == View.VISIBLE) {
            animOut.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomImage.setVisibility(View.GONE);
                }
            });
            bottomImage.startAnimation(animOut);
        } else if (in && bottomImage.getVisibility() != View.VISIBLE) {
            bottomImage.setVisibility(View.VISIBLE);
            bottomImage.startAnimation(animIn);
        }
    }

    private void showStationFragment(Marker marker, CarStation carStation, CarStationCarsInfo carsInfo) {
        // Loading completes asynchronously, so the activity may be gone by the time the station
        // data arrives; committing a fragment then would fail.
        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }
        DataAndMarkerManager.getInstance().clearSelectedMarker();
        boolean isFirstTime = false;
        // The flag is set when the station fragment is already attached, so a repeat selection
        // bounces the panel instead of sliding it in again.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .contains(carStationFragment)) {
            isFirstTime = true;
        }
        carStationFragment = new CarStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cars", carsInfo.getCarList());
        bundle.putSerializable("car_station", carsInfo);
        carStationFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, carStationFragment, FragmentTags.BOTTOM_FRAGMENT_TAG);
        // Commits allowing state loss so a selection arriving after onSaveInstanceState does not
        // throw; the transaction may be lost on restore.
        action.commitAllowingStateLoss();
        if (!isFirstTime) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_car_booked_order_info_layout);
        } else {
            bounceView(bottomViewContain, R.layout.fragment_car_booked_order_info_layout);
        }
        animateBottomImage(false);
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
        DataAndMarkerManager.getInstance().selectStationMarker(marker, carStation);
    }

    private void hideCarStationFragment() {
        if (carStationFragment == null || !getSupportFragmentManager().getFragments().contains(carStationFragment)) {
            return;
        }

        slideOutFragment(bottomViewContain, carStationFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(carStationFragment);
                action.commitAllowingStateLoss();
                // Runs the removal at once so the later visibility and translation reset see the
                // fragment already detached.
                getSupportFragmentManager().executePendingTransactions();
                // The container keeps the slid-out translation after the animator ends; zeroing it
                // here lets the next fragment appear in place.
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });

        hideExpenseTotal();

        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
        DataAndMarkerManager.getInstance().clearSelectedMarker();
    }

    private void hideCarBookedOrderFragment() {
        if (bookedOrderFragment == null || !getSupportFragmentManager().getFragments().contains(bookedOrderFragment)) {
            return;
        }

        slideOutFragment(bottomViewContain, bookedOrderFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(bookedOrderFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();

                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });

        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    private void showCarControlFragment() {
        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }

        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        // Visibility is set here and then narrowed: the operator flag decides first, and an order
        // whose car cannot charge hides it regardless.
        scanButton.setVisibility(View.VISIBLE);
        OperatorInfo info = UserDataHelper.getInstance(this).getOperatorInfo();
        if (info != null && info.isShowSweepCharge()) {
            scanButton.setVisibility(View.VISIBLE);
        } else {
            scanButton.setVisibility(View.GONE);
        }
        if (OrderManager.getInstance().getCurrentOrder() != null
                && !OrderManager.getInstance().getCurrentOrder().isCarCanCharge()) {
            scanButton.setVisibility(View.GONE);
        }
        if (!ChargeManager.getInstance().isCharging()) {
            scanButton.setImageResource(R.drawable.home_square_scan_button);
        } else {
            scanButton.setImageResource(R.drawable.main_actiity_charging_icon);
        }
        // Returns early when this control fragment is already attached, so repeated calls only
        // refresh the scan button state above.
        if (carControlFragment != null && (getSupportFragmentManager().getFragments()) != null
                && (getSupportFragmentManager().getFragments().size() != 0)
                && (getSupportFragmentManager().getFragments().contains(carControlFragment))) {
            return;
        }
        carControlFragment = new CarControllFragment();
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, carControlFragment);
        action.commitAllowingStateLoss();
        // Slides the panel in only when the first attached fragment is not already a control
        // fragment, so a replace of the same kind does not animate.
        if ((getSupportFragmentManager().getFragments() == null)
                || (getSupportFragmentManager().getFragments().isEmpty())
                || (!(getSupportFragmentManager().getFragments().get(0) instanceof CarControllFragment))) {
            animateViewTranslation(bottomViewContain, R.layout.activity_car_controll);
        }
        applySiteViewBottomMargin();
    }

    private void showCarBookedOrderFragment() {
        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }

        // A booking or charging order forces a fresh fragment even if one is attached; otherwise
        // an attached fragment is kept as is.
        boolean isVisible = (OrderManager.getInstance().isBookingOrder() || OrderManager.getInstance().isChargingOrder());
        if (bookedOrderFragment != null && !isVisible && getSupportFragmentManager().getFragments().contains(bookedOrderFragment)) {
            return;
        }

        bookedOrderFragment = new CarBookedOrderFragment();
        Bundle bundle = new Bundle();
        bookedOrderFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, bookedOrderFragment, FragmentTags.BOTTOM_FRAGMENT_TAG);
        action.commitAllowingStateLoss();
        if ((getSupportFragmentManager().getFragments() == null)
                || (getSupportFragmentManager().getFragments().isEmpty())
                || (!(getSupportFragmentManager().getFragments().get(0) instanceof CarBookedOrderFragment))) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_car_booked_order_info_layout);
        }

        // For a charging order the side panels are hidden and the lower offset used; any other
        // state shows the panels with the booked offset.
        if (OrderManager.getInstance().hasCurrentOrder() && OrderManager.getInstance().isChargingOrder()) {
            setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
            setFirstPanelVisible(false);
            setSecondPanelVisible(false);
        } else {
            setBottomMargin(R.dimen.main_site_view_icon_bottom_offset_on_car_booked);
            setFirstPanelVisible(true);
            setSecondPanelVisible(true);
        }
    }

    private void hideCarControlFragment() {
        if (carControlFragment == null || !getSupportFragmentManager().getFragments().contains(carControlFragment)) {
            return;
        }

        slideOutFragment(bottomViewContain, carControlFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(carControlFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });
    }

    private void showChargeInfoFragment(Marker marker, ChargeSite chargeInfo) {
        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }
        DataAndMarkerManager.getInstance().clearSelectedMarker();
        boolean isFirstTime = false;
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .contains(chargeInfoFragment)) {
            isFirstTime = true;
        }
        chargeInfoFragment = new FaciliesChargeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("charge_info", chargeInfo);
        chargeInfoFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, chargeInfoFragment);
        action.commitAllowingStateLoss();
        if (!isFirstTime) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_charge_info_layout);
        } else {
            bounceView(bottomViewContain, R.layout.fragment_charge_info_layout);
        }
        animateBottomImage(false);
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
        DataAndMarkerManager.getInstance().selectChargeSiteMarker(marker, chargeInfo);
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
    }

    private void hideChargeInfoFragment() {
        if (chargeInfoFragment == null || !getSupportFragmentManager().getFragments().contains(chargeInfoFragment)) {
            return;
        }
        slideOutFragment(bottomViewContain, chargeInfoFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(chargeInfoFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });

        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    private void showPartInfoFragment(Marker marker, PartSite partInfo) {
        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }
        DataAndMarkerManager.getInstance().clearSelectedMarker();
        boolean isFirstTime = false;
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .contains(partInfoFragment)) {
            isFirstTime = true;
        }
        partInfoFragment = new FaciliesPartInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("part_info", partInfo);
        partInfoFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, partInfoFragment);
        action.commitAllowingStateLoss();
        if (!isFirstTime) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_part_info_layout);
        } else {
            bounceView(bottomViewContain, R.layout.fragment_part_info_layout);
        }
        animateBottomImage(false);
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
        DataAndMarkerManager.getInstance().selectPartSiteMarker(marker, partInfo);
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
    }

    private void hidePartInfoFragment() {
        if (partInfoFragment == null || !getSupportFragmentManager().getFragments().contains(partInfoFragment)) {
            return;
        }
        slideOutFragment(bottomViewContain, partInfoFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(partInfoFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });
        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    /**
     * Handles back: hides the first dismissable bottom fragment in priority order and returns
     * true, or false when nothing was dismissed so default back handling runs.
     */
    private boolean dismissTopFragment() {
        boolean shouldInterruptBack = true;
        DataAndMarkerManager.getInstance().hideInfoWindow();
        // The control fragment stays while a car is in use, and the booked and station fragments
        // stay while a booking or charging order is active.
        if ((carControlFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(carControlFragment) && !OrderManager.getInstance().isUsingCarOrder())) {
            hideCarControlFragment();
            resetBottomMargins();
        } else if (bookedOrderFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(bookedOrderFragment) && !OrderManager.getInstance().isBookingOrder()
                && (!OrderManager.getInstance().hasCurrentOrder() || !OrderManager.getInstance().isChargingOrder())) {
            // Skips the hide while a slide-out is running, so the fragment is not removed twice;
            // the back press is still consumed.
            if (!isAnimating) {
                hideCarBookedOrderFragment();
                resetBottomMargins();
            }
        } else if (carStationFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(carStationFragment) && !OrderManager.getInstance().isBookingOrder()
                && (!OrderManager.getInstance().hasCurrentOrder() || !OrderManager.getInstance().isChargingOrder())) {
            if (!isAnimating) {
                hideCarStationFragment();
                resetBottomMargins();
            }
        } else if (chargeInfoFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(chargeInfoFragment)) {
            if (!isAnimating) {
                hideChargeInfoFragment();
                resetBottomMargins();
            }
        } else if (partInfoFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(partInfoFragment)) {
            if (!isAnimating) {
                hidePartInfoFragment();
                resetBottomMargins();
            }
        } else {
            shouldInterruptBack = false;
        }
        return shouldInterruptBack;
    }

    private void applySiteViewBottomMargin() {
        ViewGroup.MarginLayoutParams leftLayoutParams, rightLayoutParams, centerLayoutParams;
        int offset = (int) getResources().getDimension(R.dimen.main_site_view_icon_bottom_offset);
        leftLayoutParams = (MarginLayoutParams) bottomLeftLayout.getLayoutParams();
        rightLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        centerLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        leftLayoutParams.bottomMargin = offset;
        rightLayoutParams.bottomMargin = offset;
        bottomLeftLayout.setLayoutParams(leftLayoutParams);
        bottomRightLayout.setLayoutParams(rightLayoutParams);
    }

    private void resetBottomMargins() {
        MarginLayoutParams leftLayoutParams, rightLayoutParams;
        int offset = (int) getResources().getDimension(R.dimen.main_page_icon_reset_bottom_offset);
        leftLayoutParams = (MarginLayoutParams) bottomLeftLayout.getLayoutParams();
        rightLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        leftLayoutParams.bottomMargin = offset;
        rightLayoutParams.bottomMargin = offset;
        bottomLeftLayout.setLayoutParams(leftLayoutParams);
        bottomRightLayout.setLayoutParams(rightLayoutParams);
    }

    /**
     * Slides the container up from below: start offset is the layout height minus the reset bottom
     * offset, ending at 0 over 400 ms. E.g. a 600 px layout with a 40 px offset starts at 560.
     */
    private void animateViewTranslation(View view, int containViewHeightId) {
        float height = ViewMeasureUtils.getLayoutHeight(this, containViewHeightId);
        float startValue = height - getResources()
                .getDimensionPixelOffset(R.dimen.main_page_icon_reset_bottom_offset);

        PropertyValuesHolder pvhTranslateY;
        pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", startValue, 0);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateY).setDuration
                (400).start();
    }

    private void bounceView(View view, int fragmentId) {
        PropertyValuesHolder pvhTranslateY;
        // Translation 10 to 0 to 10 to 0 pixels over 300 ms gives a short shake to signal a repeat
        // selection.
        pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", 10, 0, 10, 0);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateY).setDuration
                (300).start();
    }

    /**
     * Slides the container down by the fragment's view height over 300 ms, then hands off to the
     * listener. isAnimating is true for the duration and guards back handling.
     */
    private void slideOutFragment(View view, Fragment fragment, final SimpleAnimatorListener listener) {
        float startValue = 0f;
        // The fragment must still have its view here; the height comes from the attached view.
        float height = ViewMeasureUtils.getViewHeight(this, fragment.getView());
        float endValue = startValue + height;

        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", startValue, endValue);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder).setDuration(300);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                isAnimating = false;
                if (listener != null) {
                    listener.onAnimationEnd(animator);
                }
            }
        });
        animator.start();
    }

    /**
     * A zero-length animation from 0 to 0 sets translationY back to 0 through the animator.
     */
    private void resetViewTranslation(View v) {
        float startValue = 0f;
        float endValue = 0f;

        PropertyValuesHolder pvhTranslateY;
        pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", startValue, endValue);
        ObjectAnimator.ofPropertyValuesHolder(v, pvhTranslateY).setDuration
                (0).start();
    }

    /**
     * Applies the given dimension as bottom margin of both side layouts so the corner icons sit
     * above the current bottom panel.
     */
    private void setBottomMargin(int bottomOffsetId) {
        MarginLayoutParams leftLayoutParams, rightLayoutParams, centerLayoutParams;
        int offset = (int) getResources().getDimension(bottomOffsetId);
        leftLayoutParams = (MarginLayoutParams) bottomLeftLayout.getLayoutParams();
        rightLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        centerLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        leftLayoutParams.bottomMargin = offset;
        rightLayoutParams.bottomMargin = offset;
        bottomLeftLayout.setLayoutParams(leftLayoutParams);
        bottomRightLayout.setLayoutParams(rightLayoutParams);
    }

    /**
     * Marks the order booked, then watches location only when the car is more than 1000 m away;
     * the listener removes itself once within 1000 m.
     */
    private void watchOrderDistance(final Order order) {
        int distance = DistanceUtils.distanceFromCurrent(
                new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())));
        onOrderBooked(order);
        if (distance > 1000) {
            locationChangeListener = new LocationAndMapManager.LocationChangeListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    int distance = DistanceUtils.distanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                            new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())));
                    if (distance <= 1000) {
                        LocationAndMapManager.getInstance().removeLocationChangeListener(this);
                    }
                }
            };
            // The listener is kept in a field so it can be referenced later beyond this method.
            LocationAndMapManager.getInstance().addLocationChangeListener(locationChangeListener);
        }
        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    /**
     * Adds one second to the current order's used time each run and reschedules itself one second
     * later, for orders that auto-start charging.
     */
    private class UsedTimeTicker implements Runnable {
        @Override
        public void run() {
            if (OrderManager.getInstance().hasCurrentOrder()) {
                //用户已经选了启动充电的情况
                if (OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                    String orderUseTime = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                    // An empty used time stops the ticker, since it would not be reposted.
                    if (!StringUtils.isEmpty
                            (orderUseTime)) {
                        // Used time is milliseconds held as a string; e.g. "59000" becomes
                        // "60000", shown as 60 seconds after dividing by 1000.
                        orderUseTime = String.valueOf(Long.valueOf(orderUseTime) + TimeUnit.SECONDS
                                .toMillis(1));
                        OrderManager.getInstance().getCurrentOrder().setUsedTime(orderUseTime);
                        if (AppDataManager.getInstance().getChargingTimeListener() != null) {
                            //充电状态下正在计时
                            AppDataManager.getInstance().getChargingTimeListener().onCountUpTimeUpdate(
                                    TimeFormatUtils.formatDuration(Long
                                    .valueOf(OrderManager.getInstance().getCurrentOrder()
                                            .getUsedTime()) /
                                    1000));
                        }
                        // Rescheduling happens only along this path, so the count stops when there
                        // is no current order or it does not auto-charge.
                        handler.postDelayed(chargingTimeTask, 1000);
                    }
                }
            }
        }
    }

}
