/*
 * Lays out a flat list of car info strings two to a row. getCount halves the list size, rounding
 * up, and getView reads the strings at index 2·position and 2·position+1. Rows are recycled
 * through convertView.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.applibrary.utils.StringUtils;
import com.bjev.szwl.greengo.R;

import java.util.ArrayList;

/**
 * 车辆信息列表
 *
 */
public class  CarInfoPairAdapter extends BaseAdapter {

    private ArrayList<String> infoList;

    private Context context;

    public CarInfoPairAdapter(Context context ,ArrayList<String> infoList) {
        this.context = context;
        this.infoList= infoList;

    }

    @Override
        public int getCount() {
            // Rounds up: 5 strings give (5+1)/2 = 3 rows, 4 give 2, and an empty list gives 0.
            if (infoList.size() % 2 == 0) {
                return infoList.size() / 2;
            } else {
                return  (infoList.size()+1)/2;
            }
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String carInfo1 = infoList.get(position*2);
        String carInfo2 = null;
        // The bound check keeps the last row of an odd-sized list from reading past the end: with
        // 5 strings, row 2 reads index 4 and leaves carInfo2 null.
        if (infoList.size() > position * 2 + 1) {
            carInfo2 = infoList.get(position * 2 + 1);
        }
            // A view is inflated only when none is recycled; the text is filled either way, so a
            // recycled convertView shows this row and not its earlier one.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.car_info_item, null);
            }
            TextView tvCarKeyInfo1 = (TextView) convertView
                    .findViewById(R.id.tv_car_info1);
            TextView tvCarKeyInfo2 = (TextView) convertView
                    .findViewById(R.id.tv_car_info2);
            tvCarKeyInfo1.setText(carInfo1);
            // INVISIBLE keeps the second view's space so the first column stays in place; VISIBLE
            // is set again in the other branch because a recycled view may still be hidden.
            if (!StringUtils.isEmpty(carInfo2)) {
                tvCarKeyInfo2.setText(carInfo2);
                tvCarKeyInfo2.setVisibility(View.VISIBLE);
            } else {
                tvCarKeyInfo2.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
