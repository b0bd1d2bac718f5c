/*
 * Builds one list row per ApplyCarInfo. A ViewForApplyCarInfoInclude is given the row and its
 * item, and an asynchronous reverse geocode fills the location text. A label marks a car as
 * renting or under maintenance, and a tap on the booking-calendar text opens
 * ApplyUseCarBookCalendarActivity for that car. Each call inflates a fresh row and never reuses
 * convertView, so a geocode result that arrives late is written into the row view that asked for
 * it. The list and context used here come from BaseListAdapter.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarBookCalendarActivity;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;

/**
 * 车辆信息显示适配器
 *
 */

public class ApplyCarInfoAdapter extends BaseListAdapter<ApplyCarInfo> {

    public ApplyCarInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        View viewIneed = View.inflate(context, R.layout.adapter_apply_usecar_car_info,null);
        final TextView carLocationView = (TextView) viewIneed.findViewById(R.id.tv_car_location);
        TextView inRentLabelView = (TextView) viewIneed.findViewById(R.id.tv_in_rent_lable);
        TextView applyBookCalendarView = (TextView) viewIneed.findViewById(R.id.tv_apply_use_book_calendar);

        //	车辆信息
        ViewForApplyCarInfoInclude viewForApplyCarInfoInclude=new ViewForApplyCarInfoInclude(context,viewIneed);
        viewForApplyCarInfoInclude.setData(list.get(position));

        //显示地址
        if(list.get(position).getCarLocation()!=null){
            //地址
            showCarLocation(carLocationView,list.get(position).getCarLocation());
        }

        //租赁模式显示与否
        //1,租赁中显示
        if(list.get(position).isInRentMode()){
            // Rent mode is tested first, so an item flagged as both renting and in maintenance
            // shows 租赁中; with neither flag the label is GONE and takes no space.
            inRentLabelView.setVisibility(View.VISIBLE);
            inRentLabelView.setText("租赁中");
        }else if(list.get(position).isInMaintionMode()){
            inRentLabelView.setVisibility(View.VISIBLE);
            inRentLabelView.setText("维护中");
        }else{
            inRentLabelView.setVisibility(View.GONE);
        }


        applyBookCalendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ApplyUseCarBookCalendarActivity.class);
                // position is final and captured by the listener, so the car id is read from list
                // only when tapped; if the list changed in between, it is the item then at this
                // index.
                intent.putExtra("car_id",list.get(position).getCarId());
                context.startActivity(intent);

            }
        });

        return viewIneed;
    }

    /**
     * 填充车辆地址
     */
    private void showCarLocation(final TextView carLocationView,LatLonPoint carLatLonPoint){
        // Only the reverse-geocode callback is used, and the forward one is left empty; until the
        // callback runs, the text is whatever the freshly inflated layout holds.
        LocationAndMapManager.getInstance().regeocodeSearch(carLatLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String address = LocationAndMapManager.getInstance().getAddress(result);
                carLocationView.setText(address);

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }

}
