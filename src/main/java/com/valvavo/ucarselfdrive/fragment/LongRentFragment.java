/*
 * Builds a long-rent choice in three steps, each depending on the one before. onCreateView fixes
 * the start time and asks the server for the rental periods. showMonths makes a button per period
 * and chooses the first. Each chooseMonths call stores months, recolors the buttons and asks for
 * the car models, which replace CarsAdapter's rows. beginTime, months and the operator id are
 * shared by both requests and by the params sent to the detail page when a row is tapped.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.StringUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.actitvity.LongCarDetailActivity;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentCarsRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.request.RentMonthsDiscountRequest;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarChooseListResponse;
import com.valvavo.ucarselfdrive.bean.response.RentMonthsDiscountResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.List;

/**
 * 长租: a rent starting tomorrow at 09:30; the periods the operator offers with their discount
 * (RentMonthsDiscountRequest), the first one chosen; the car models for the chosen period
 * (LongRentCarsRequest). A model that is not sold out opens its details (LongCarDetailActivity,
 * "long_rent_temp_params").
 */
public class LongRentFragment extends BaseFragment {

    private String beginTime;
    private String months;

    private TextView discountView;
    private LinearLayout monthsLayout;
    private CarsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_long_rent_layout, container, false);
        String begin = SepcialOfficeFragment.dayAfter(1) + " " + SepcialOfficeFragment.PICK_TIME;
        ((TextView) view.findViewById(R.id.tv_long_rent_begin)).setText(getString(R.string.tab_long_rent_begin_str, begin));
        // The label shows the start without seconds while requests carry it with ":00" added, so a
        // pick time of 09:30 is sent as 09:30:00.
        beginTime = begin + ":00";
        discountView = (TextView) view.findViewById(R.id.tv_long_rent_discount);
        monthsLayout = (LinearLayout) view.findViewById(R.id.ll_long_rent_months);
        ListView carsView = (ListView) view.findViewById(R.id.lv_long_rent_cars);
        // The empty view shows while the adapter has no rows, which is the case until a period is
        // chosen and its car list arrives.
        carsView.setEmptyView(view.findViewById(R.id.tv_long_rent_empty));
        adapter = new CarsAdapter(getActivity());
        carsView.setAdapter(adapter);
        carsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LongRentCarInfo carInfo = adapter.getItem(position);
                // Sold-out models ignore the tap. Rows exist only after chooseMonths has set
                // months, so the params always carry a period.
                if (!carInfo.isNoCanCanBook()) {
                    LongRentTempParams params = new LongRentTempParams();
                    params.setCityOperatorId(operatorId());
                    params.setBeginTime(beginTime);
                    params.setMonths(months);
                    params.setCarTypeId(carInfo.getCarTypeId());
                    Intent intent = new Intent(getActivity(), LongCarDetailActivity.class);
                    intent.putExtra("long_rent_temp_params", params);
                    startActivity(intent);
                }
            }
        });
        loadMonthsDiscount();
        return view;
    }

    /** The periods offered: one button each; the first is chosen. */
    private void loadMonthsDiscount() {
        RentMonthsDiscountRequest request = new RentMonthsDiscountRequest();
        UserManager.fillUser(request);
        request.setCityOperatorId(operatorId());
        request.setBeginTime(beginTime);
        NetworkManager.getInstance().sendRequest(request, ApiConstants.RENT_MONTHS_DISCOUNT_URL, RentMonthsDiscountResponse.class,
                new ResultCallBack<RentMonthsDiscountResponse>() {
                    @Override
                    public void onDataReturn(RentMonthsDiscountResponse response) {
                        // A failed, empty or data-less answer leaves the period buttons and car
                        // list empty, with no message shown.
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null
                                && !response.getData().isEmpty()) {
                            showMonths(response.getData());
                        }
                    }
                });
    }

    private void showMonths(List<RentMonthsDiscountResponse.MonthsDiscount> options) {
        // Old buttons are removed first so a repeated load does not stack them.
        monthsLayout.removeAllViews();
        for (final RentMonthsDiscountResponse.MonthsDiscount option : options) {
            TextView monthView = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_long_rent_month_item, monthsLayout, false);
            monthView.setText(getString(R.string.tab_long_rent_months_str, option.getMonths()));
            // The option is stored as the tag so chooseMonths can find its button by reference.
            monthView.setTag(option);
            monthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseMonths(option);
                }
            });
            monthsLayout.addView(monthView);
        }
        // The first period is chosen as soon as the buttons exist, which sends the first car
        // request.
        chooseMonths(options.get(0));
    }

    /** Marks the period chosen, shows its discount and loads the car models for it. */
    private void chooseMonths(RentMonthsDiscountResponse.MonthsDiscount option) {
        months = option.getMonths();
        for (int i = 0; i < monthsLayout.getChildCount(); i++) {
            TextView monthView = (TextView) monthsLayout.getChildAt(i);
            // Compared by reference: only the button whose tag is this very option gets the theme
            // color, and all others get the light text color.
            monthView.setTextColor(getResources().getColor(monthView.getTag() == option ? R.color.theme_color : R.color.main_text_light));
        }
        discountView.setText(option.getDiscount());
        // The discount row is hidden when the period has no discount text.
        discountView.setVisibility(StringUtils.isEmpty(option.getDiscount()) ? View.GONE : View.VISIBLE);
        // Every choice, including a click on the period already chosen, sends a new car request.
        loadCars();
    }

    private void loadCars() {
        LongRentCarsRequest request = new LongRentCarsRequest();
        UserManager.fillUser(request);
        request.setCityOperatorId(operatorId());
        request.setBeginTime(beginTime);
        request.setMonths(months);
        NetworkManager.getInstance().sendRequest(request, ApiConstants.LONG_RENT_CARS_URL, LongRentCarChooseListResponse.class,
                new ResultCallBack<LongRentCarChooseListResponse>() {
                    @Override
                    public void onDataReturn(LongRentCarChooseListResponse response) {
                        // On failure the rows from the previous period stay in the list.
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            adapter.setData(response.getData().getLongRentCarList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private String operatorId() {
        // Read on each call, so every request and the detail params use the operator stored at
        // that moment.
        return UserDataHelper.getInstance(getActivity()).getOperatorInfo().getOperatorId();
    }

    /** The car models: name and distance allowed, the rent for the period or "已订完". */
    private static class CarsAdapter extends BaseListAdapter<LongRentCarInfo> {

        CarsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a given convertView is reused and only its texts and colors are
            // rewritten.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_long_rent_car_item, null);
            }
            LongRentCarInfo carInfo = list.get(position);
            TextView priceView = (TextView) convertView.findViewById(R.id.tv_long_rent_car_price);
            ((TextView) convertView.findViewById(R.id.tv_long_rent_car_name)).setText(
                    context.getString(R.string.long_rent_car_item_title, carInfo.getCarName(), carInfo.getDistanceLimted()));
            // Both branches set text and color, so a recycled row never keeps the other state's
            // color.
            if (carInfo.isNoCanCanBook()) {
                priceView.setText(R.string.long_rent_car_sold_out);
                priceView.setTextColor(context.getResources().getColor(R.color.color_9897aa));
            } else {
                priceView.setText(carInfo.getRentPrice());
                priceView.setTextColor(context.getResources().getColor(R.color.color_835f24));
            }
            return convertView;
        }
    }
}
