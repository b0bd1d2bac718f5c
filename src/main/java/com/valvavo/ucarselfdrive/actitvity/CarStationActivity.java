/*
 * Reads a station's car list and a 1-based tapped position from the intent. The title shows that
 * car's plate together with "position of total", and the list below marks and scrolls to the
 * matching row. The title-bar back button closes the screen. Both extras come from the caller, so
 * the list must be present and the position must lie between 1 and its size.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.CarListAdapter;
import com.valvavo.ucarselfdrive.bean.Car;

import java.util.ArrayList;

/**
 * 站点车辆: the cars of one station ("cars"), with the car the user tapped ("cars_index_key",
 * counted from 1) named in the title and scrolled to.
 */
public class CarStationActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_car_station;
    }

    @Override
    public void initView() {
        @SuppressWarnings("unchecked")
        ArrayList<Car> cars = (ArrayList<Car>) getIntent().getSerializableExtra("cars");
        // The default of 1 names the first car when no position is passed. Every use below
        // subtracts one: with "cars_index_key" 3 on a list of 5, the title names cars.get(2) and
        // reads 3 of 5, and row 2 is checked.
        int index = getIntent().getIntExtra("cars_index_key", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.car_station_title_str,
                cars.get(index - 1).getPlateNum(), index, cars.size()));

        CarListAdapter adapter = new CarListAdapter(this);
        adapter.setData(cars);
        ListView listView = (ListView) findViewById(R.id.lv_station_cars);
        listView.setAdapter(adapter);
        // setItemChecked has an effect only if the ListView's choice mode is not none.
        // setSelection then brings the same row into view.
        listView.setItemChecked(index - 1, true);
        listView.setSelection(index - 1);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
