/*
 * Shows the details of one long-rent car type and lets the user go on to the order form. initView
 * reads the rent parameters passed in the intent and at once asks the server for the car type's
 * details, which fill the image, name, price, configuration list and pick-up text. Tapping the
 * order button first requires a login and then asks the server whether a car of this type is still
 * in stock. The order screen opens with the same parameters only when that answer is positive. A
 * submit listener is registered in initListener and removed in onDestroy, and it closes this
 * screen once a long-rent order is submitted.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.CarInfoPairAdapter;
import com.valvavo.ucarselfdrive.bean.LongRentCarTypeDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongCarTypeDetailParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasStoreCarRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarTypeDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasStoreCarResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 *长租车型详情界面
 */
public class LongCarDetailActivity extends BaseActivity {
    /**
     * 长租参数
     */
    private LongRentTempParams tempParams;
    /**
     * 返回
     */
    private ImageButton backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 标题下划线
     */
    private View titleUnderLine;
    /**
     * 跳转订单填写界面
     */
    private TextView gotoOrderText;
    /**
     * 车图片
     */
    private ImageView carImage;
    /**
     * 车品牌及名称
     */
    private TextView carPlateText;
    /**
     * 每月支付
     */
    private TextView payForMonthText;
    /**
     * 车信息
     */
    private TextView carInfoText;
    /**
     * 车信息列表
     */
    private ListView configListView;
    /**
     * 取车信息
     */
    private TextView getCarInfoText;
    /**
     * 车配置信息
     */
    private LinearLayout carInfoLayout;

    /**
     * Box holding the normal monthly price; it is visible only when the add-month discount
     * applies.
     */
    private RelativeLayout priceDiscountLayout;

    /**
     * Shows the normal monthly price (getMonthMoney) when payForMonthText holds the discounted
     * price instead.
     */
    private TextView commonPriceText;

    /**
     * Discount label, made visible or hidden together with priceDiscountLayout.
     */
    private TextView addMonthDiscountText;

    /**
     * 长租订单提交监听，界面销毁时移除
     */
    private OnLongRentSubmitListener submitListener;

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_long_rent_car_detail;
    }

    @Override
    public void initView() {
        // Set by the screen that opens this one. loadCarDetail uses it at once, so callers must
        // put this extra in the intent; checkHasStoreCar also copes with it being null.
        tempParams = (LongRentTempParams) getIntent().getSerializableExtra("long_rent_temp_params");
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleUnderLine = findViewById(R.id.title_under_line);
        titleView.setText("车辆详情");
        titleUnderLine.setVisibility(View.GONE);
        gotoOrderText = (TextView) findViewById(R.id.tv_goto_order);
        carImage = (ImageView) findViewById(R.id.iv_car_image);
        carPlateText = (TextView) findViewById(R.id.tv_car_plate);
        payForMonthText = (TextView) findViewById(R.id.tv_pay_for_month);
        addMonthDiscountText = (TextView) findViewById(R.id.tv_long_rent_car_add_month_discount);
        carInfoText = (TextView) findViewById(R.id.tv_car_info);
        configListView = (ListView) findViewById(R.id.lv_car_configuration);
        getCarInfoText = (TextView) findViewById(R.id.tv_getcar_info);
        carInfoLayout = (LinearLayout) findViewById(R.id.lin_carinfo);
        priceDiscountLayout = (RelativeLayout) findViewById(R.id.rl_car_price_discount);
        commonPriceText = (TextView) findViewById(R.id.tv_car_common_price);
        // Runs after every view is bound, because the response callback writes into them.
        loadCarDetail();
    }

    /**
     * Builds the detail request from tempParams and adds phone and user id only for a logged-in
     * user. A failed reply or one with no data only closes the loading dialog and leaves the views
     * as the layout set them.
     */
    private void loadCarDetail() {
        showLoadingDialog("");
        LongCarTypeDetailParams params = new LongCarTypeDetailParams();
        params.setBeginTime(tempParams.getBeginTime());
        params.setCarTypeId(tempParams.getCarTypeId());
        params.setMonths(tempParams.getMonths());
        params.setCityOperatorId(tempParams.getCityOperatorId());
        if (UserManager.getInstance().isLogin()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            params.setPhone(userInfo.getPhone());
            params.setUserId(userInfo.getUserId());
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.LONG_RENT_CAR_TYPE_DETAIL, LongRentCarTypeDetailResponse.class, new ResultCallBack<LongRentCarTypeDetailResponse>() {
            @Override
            public void onDataReturn(LongRentCarTypeDetailResponse response) {
                // Dismissed before any check, so the dialog also closes when the request fails.
                dismissLoadingDialog();
                if(NetworkManager.getInstance().isSuccess(response)){
                    if (response.getData() != null) {
                        LongRentCarTypeDetailBean detailBean = response.getData();
                        if (detailBean.getCarType() != null) {
                            // Without an image URL the image view keeps whatever the layout gave
                            // it.
                            if(!StringUtils.isEmpty(detailBean.getCarType().getImageUrl())) {
                                NetworkManager.getInstance().loadImage(detailBean.getCarType().getImageUrl(), carImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
                            }

                            // Brand and name are joined with no separator; the same holds for seat
                            // number, type text and distance on the next line.
                            carPlateText.setText(detailBean.getCarType().getCarBrand() + detailBean.getCarType().getCarName());
                            carInfoText.setText(detailBean.getCarType().getSeatNumber() + detailBean.getCarType().getCarTypeForDetail() + detailBean.getCarType().getDistance());
                        }
                        // The discount is shown only if the flag is set and a discount amount is
                        // present. For example, a set flag with empty discount money still takes
                        // this branch and shows only the plain monthly price.
                        if (!detailBean.isAddMonthDiscount() || StringUtils.isEmpty(detailBean.getDiscountMoney())) {
                            priceDiscountLayout.setVisibility(View.GONE);
                            addMonthDiscountText.setVisibility(View.GONE);
                            payForMonthText.setText("￥" + detailBean.getMonthMoney());
                        } else {
                            // The discounted price takes the main price slot, and the normal
                            // monthly price moves into commonPriceText.
                            addMonthDiscountText.setVisibility(View.VISIBLE);
                            payForMonthText.setText("￥" + detailBean.getDiscountMoney());
                            priceDiscountLayout.setVisibility(View.VISIBLE);
                            commonPriceText.setText("￥" + detailBean.getMonthMoney());
                        }
                        if (detailBean.getInfoList() != null && detailBean.getInfoList().size() > 0) {
                            carInfoLayout.setVisibility(View.VISIBLE);
                            CarInfoPairAdapter adapter = new CarInfoPairAdapter(LongCarDetailActivity.this, detailBean.getInfoList());
                            // Sums the height of every row, because the list's height is fixed by
                            // hand below rather than measured by the list.
                            int totalHeight = 0;
                            for (int i = 0; i < adapter.getCount(); i++) {
                                // adapter.getCount()返回数据项的数目
                                View listItem = adapter.getView(i, null, configListView);
                                // measure(0, 0) passes unspecified specs, so each row reports its
                                // natural height.
                                listItem.measure(0, 0);
                                // 计算子项View 的宽高
                                totalHeight += listItem.getMeasuredHeight();
                                // 统计所有子项的总高度
                            }
                            ViewGroup.LayoutParams params = configListView.getLayoutParams();
                            // Adds one divider between each pair of rows. For 3 rows of 40 px and
                            // a 1 px divider: 120 + 1 * (3 - 1) = 122 px. Here params is the
                            // list's layout params, shadowing the request of the same name.
                            params.height = totalHeight + (configListView.getDividerHeight() * (adapter.getCount() - 1));
                            configListView.setLayoutParams(params);
                            configListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            carInfoLayout.setVisibility(View.GONE);
                        }
                        // The pick-up text comes from getE2 and is set whenever data is present,
                        // even when the car type is null.
                        getCarInfoText.setText(detailBean.getE2());
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gotoOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns true, the stock check starts at once.
                if (UserDataHelper.getInstance(LongCarDetailActivity.this).checkLogin(LongCarDetailActivity.this)) {
                    checkHasStoreCar();
                } else {
                    // When not logged in, the order check is deferred until login succeeds.
                    AppDataManager.getInstance().addOnLoginSucessListener(new OnLoginSucessListener() {
                        @Override
                        public void onLoginSucess() {
                            // Login may finish after this screen has closed; the isFinished test
                            // keeps a request and a new screen from starting then.
                            if (!ActivityUtils.isFinished(LongCarDetailActivity.this)) {
                                checkHasStoreCar();
                            }
                        }
                    });
                }
            }
        });

        // Kept in a field so that onDestroy removes the same instance that was registered.
        submitListener = new OnLongRentSubmitListener() {
            @Override
            public void onLongRentSubmit() {
                if (!ActivityUtils.isFinished(LongCarDetailActivity.this)) {
                    finish();
                }
            }
        };
        AppDataManager.getInstance().addOnLongRentSubmitListener(submitListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so the manager stops calling back into a destroyed activity.
        AppDataManager.getInstance().removeOnLongRentSubmitListener(submitListener);
    }

    /**
     * Asks the server whether the chosen car type still has a car for the start time, months and
     * city operator. User fields are sent only if a user is stored.
     */
    public void checkHasStoreCar() {
        showLoadingDialog("");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        LongRentHasStoreCarRequest carRequest = new LongRentHasStoreCarRequest();
        if (userInfo != null) {
            carRequest.setUserId(userInfo.getUserId());
            carRequest.setPhone(userInfo.getPhone());
        }
        // With no tempParams, no request is sent.
        if (tempParams != null) {
            carRequest.setBeginTime(tempParams.getBeginTime());
            carRequest.setCityOperatorId(tempParams.getCityOperatorId());
            carRequest.setMonths(tempParams.getMonths());
            carRequest.setCarTypeId(tempParams.getCarTypeId());
            NetworkManager.getInstance().sendRequest(carRequest, ApiConstants.LONG_RENT_HAS_STORE_CAR, LongRentHasStoreCarResponse.class, new ResultCallBack<LongRentHasStoreCarResponse>() {
                @Override
                public void onDataReturn(LongRentHasStoreCarResponse response) {
                    dismissLoadingDialog();
                    if(NetworkManager.getInstance().isSuccess(response)){
                        if (response.getData() != null) {
                            // Only a positive stock answer opens the order form, passing the same
                            // tempParams. Otherwise a toast says the type is sold out, and the
                            // user stays on this screen.
                            if (response.getData().hasStore()) {
                                Intent intent = new Intent(LongCarDetailActivity.this, LongRentOrderSubmitActivity.class);
                                intent.putExtra("long_rent_temp_params", tempParams);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(LongCarDetailActivity.this, "该车型已被订完，您可更换其他车型。");
                            }
                        }
                    }
                }
            });
        }
    }
}
