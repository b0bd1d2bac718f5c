/*
 * Lets the user pick a short rent length and then opens car choice for that period. rentDays is
 * the only state: the minus and plus clicks change it and call showPeriod, which redraws the
 * begin, end and day-count views. showPeriod and the choose-car click each work out the dates from
 * the current clock through dayAfter, so the period shown and the period sent are computed
 * separately, at different moments.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 短租: the car is picked up tomorrow at 09:30 and given back after the chosen number of days
 * ("－" / "＋"); "选择车型" opens the car models of the city's operator for that period
 * (LongRentCarChooseActivity, "short_params").
 */
public class SepcialOfficeFragment extends BaseFragment {

    /** Pick-up and give-back time of day (the long-rent tab starts its rents at it too). */
    static final String PICK_TIME = "09:30";

    /**
     * Never below 1, because only the minus click lowers it and only while it is above 1.
     */
    private int rentDays = 1;

    private TextView beginView;
    private TextView endView;
    private TextView daysView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sepcial_office_layout, container, false);
        beginView = (TextView) view.findViewById(R.id.tv_short_rent_begin);
        endView = (TextView) view.findViewById(R.id.tv_short_rent_end);
        daysView = (TextView) view.findViewById(R.id.tv_short_rent_days);
        view.findViewById(R.id.tv_short_rent_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentDays > 1) {
                    rentDays--;
                    showPeriod();
                }
            }
        });
        view.findViewById(R.id.tv_short_rent_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rentDays++;
                showPeriod();
            }
        });
        view.findViewById(R.id.tv_short_rent_choose_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortRentDataParams params = new ShortRentDataParams();
                params.setCityOperatorId(UserDataHelper.getInstance(getActivity()).getOperatorInfo().getOperatorId());
                // Times go out as "yyyy-MM-dd HH:mm:ss". With rentDays 3, begin is tomorrow's date
                // plus " 09:30:00" and end is the date four days from today at 09:30:00, which is
                // exactly three days later.
                params.setBeginTime(dayAfter(1) + " " + PICK_TIME + ":00");
                params.setEndTime(dayAfter(1 + rentDays) + " " + PICK_TIME + ":00");
                Intent intent = new Intent(getActivity(), LongRentCarChooseActivity.class);
                // putExtra takes the object only as Serializable or Parcelable, so
                // ShortRentDataParams must stay one of them, and this key must match what the
                // opened screen reads.
                intent.putExtra("short_params", params);
                startActivity(intent);
            }
        });
        showPeriod();
        return view;
    }

    /**
     * Works out the dates from now on every call, so a redraw after midnight moves both shown
     * dates on by a day.
     */
    private void showPeriod() {
        beginView.setText(getString(R.string.tab_short_rent_begin_str, dayAfter(1) + " " + PICK_TIME));
        endView.setText(getString(R.string.tab_short_rent_end_str, dayAfter(1 + rentDays) + " " + PICK_TIME));
        daysView.setText(getString(R.string.tab_short_rent_days_str, rentDays));
    }

    /** The date that many days after today, "yyyy-MM-dd". */
    static String dayAfter(int days) {
        // Calendar.add carries over month and year ends, so adding 1 on the last day of a month
        // gives the first of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
