/*
 * Reads the RentCarTimeInfo from the intent, trims its pick time to hours and minutes, and shows
 * the period. It then computes one end date for each month count after the start date and lists
 * them. The end dates are kept in an array parallel to the list rows. A tap copies the matching
 * date into the same RentCarTimeInfo, hands it to the listener AppDataManager holds if one is set,
 * and finishes. The item listener goes on the list built in initView, so initView has to run
 * first.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：长租可租日历
 * Shows the period it was given ("selectRentCarTimeInfo", for "carTypeId" in "cityOperatorId")
 * and offers rent lengths from its start date. A pick gives the period back through
 * OnLongRentTimeSelectListener, the pick time as "HH:mm", and closes.
 */
public class MonthTimeBrowseActivity extends BaseActivity {

    /**
     * Month counts offered, in list order; endDates and the list rows share these indices.
     */
    private static final int[] MONTHS = {1, 3, 6, 12};

    private RentCarTimeInfo timeInfo;
    private ListView monthListView;
    /**
     * Filled in initView; list position i reads endDates[i].
     */
    private String[] endDates = new String[MONTHS.length];

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_month_time_browse;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.month_time_browse_title);
        timeInfo = (RentCarTimeInfo) getIntent().getSerializableExtra("selectRentCarTimeInfo");
        // The pick time may come as "HH:mm:ss"; the calendar works in hours and minutes.
        if (timeInfo.getPickTime().length() > 5) {
            timeInfo.setPickTime(timeInfo.getPickTime().substring(0, 5));
        }
        ((TextView) findViewById(R.id.tv_month_time_info)).setText(getString(R.string.month_time_browse_info,
                timeInfo.getStartDate(), timeInfo.getEndDate(), timeInfo.getPickTime()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date startDate;
        try {
            startDate = format.parse(timeInfo.getStartDate());
        } catch (ParseException e) {
            // A start date not in yyyy-MM-dd form stops the screen with an unchecked exception
            // that carries the bad text and the parse error.
            throw new IllegalArgumentException(timeInfo.getStartDate(), e);
        }
        String[] choices = new String[MONTHS.length];
        for (int i = 0; i < MONTHS.length; i++) {
            // A fresh calendar on each pass counts every end from the start date, not from the
            // previous end: the 6-month entry is start plus 6, not plus 1, 3 and 6.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // Calendar.add clamps to the last day of a shorter month, so day 31 plus one month
            // lands on day 30 of a 30-day month.
            calendar.add(Calendar.MONTH, MONTHS[i]);
            endDates[i] = format.format(calendar.getTime());
            choices[i] = getString(R.string.month_time_browse_choice, MONTHS[i], endDates[i]);
        }
        monthListView = (ListView) findViewById(R.id.lv_month_choose);
        monthListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, choices));
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the end date is changed; the start date and the trimmed pick time stay as
                // set in initView.
                timeInfo.setEndDate(endDates[position]);
                OnLongRentTimeSelectListener listener = AppDataManager.getInstance().getOnLongRentTimeSelectListener();
                // With no listener registered the pick is dropped, and the screen still closes.
                if (listener != null) {
                    listener.onTimeSelected(timeInfo);
                }
                finish();
            }
        });
    }
}
