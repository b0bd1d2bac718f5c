/*
 * Binds each LongRentCarInfo in the adapter's list to a row. Rows are recycled, so every bind sets
 * each view it touches again. A tap on the calendar button does not come back into the adapter: it
 * goes to the OnLongRentCarOperatorListener held by AppDataManager, along with that row's car.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnLongRentCarOperatorListener;

/**
 * The long-rent car models: name and distance limit, the rent for the period (or sold out), and a
 * button that opens the model's availability calendar.
 */
public class LongRentCarAdapter extends BaseListAdapter<LongRentCarInfo> {

    public LongRentCarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; later binds reuse this view.
            convertView = View.inflate(context, R.layout.activity_long_rent_item, null);
        }
        final LongRentCarInfo carInfo = list.get(position);
        TextView titleText = (TextView) convertView.findViewById(R.id.tx_title);
        TextView valueText = (TextView) convertView.findViewById(R.id.tv_value);
        TextView calendarText = (TextView) convertView.findViewById(R.id.tv_calendar);
        titleText.setText(context.getString(R.string.long_rent_car_item_title, carInfo.getCarName(), carInfo.getDistanceLimted()));
        // Both branches set the colour, so a recycled row never keeps the colour of the model it
        // showed before.
        if (carInfo.isNoCanCanBook()) {
            valueText.setText(R.string.long_rent_car_sold_out);
            valueText.setTextColor(context.getResources().getColor(R.color.color_9897aa));
        } else {
            valueText.setText(carInfo.getRentPrice());
            valueText.setTextColor(context.getResources().getColor(R.color.color_835f24));
        }
        calendarText.setVisibility(View.VISIBLE);
        // A new listener is set on each bind, so a recycled row opens the calendar of the car it
        // shows now.
        calendarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not at bind time; with no listener registered, the tap does
                // nothing.
                OnLongRentCarOperatorListener listener = AppDataManager.getInstance().getOnLongRentCarOperatorListener();
                if (listener != null) {
                    listener.showLongRentCarCalendar(carInfo);
                }
            }
        });
        return convertView;
    }
}
