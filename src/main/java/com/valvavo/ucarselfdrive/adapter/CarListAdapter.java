/*
 * Shows cars as list rows with plate, model, distance split into number and unit, estimated range,
 * a battery icon picked from the power level, a Bluetooth badge and a car image loaded over the
 * network. The address is the car's cached value or, when there is none, the result of
 * fillCarAddress, which reverse-geocodes the car's coordinates. Each call inflates a new row and
 * ignores convertView.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.DistanceUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Car;

public class CarListAdapter extends BaseListAdapter<Car> {

	public CarListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView,
                                     ViewGroup parent) {
        View view = View.inflate(context,
                R.layout.car_list_item, null);

         // 车辆图标
         ImageView carIcon = (ImageView) view
                .findViewById(R.id.iv_car_icon);
         // 车牌号
         TextView carNumber = (TextView) view
                .findViewById(R.id.tv_car_number);
         // 距离
         TextView distance = (TextView) view
                .findViewById(R.id.tv_car_distance);

        //单位
        TextView distanceUnit = (TextView) view
                .findViewById(R.id.tv_car_distance_unit);
        //地址
        TextView carLocation=(TextView) view.findViewById(R.id.tv_car_location);

         // 预估可跑行程
        TextView forecastDistance = (TextView) view
                .findViewById(R.id.tv_forecast_distance);
         //车辆型号
        TextView carTypeNameView=(TextView) view.findViewById(R.id.tv_car_type_name);

         // 电量
         ImageView electricity = (ImageView) view
                .findViewById(R.id.iv_electricity);

        //蓝牙图标显示布局
        LinearLayout bluetoothIconShowLayout = (LinearLayout) view.findViewById(R.id.ll_bluetooth_icon_show_layout);

		 carNumber.setText(list.get(position).getPlateNum());
		 // Distance arrives as a string and is parsed with Integer.valueOf for both the number and
		 // the unit text, so it must hold a whole number; a non-numeric value throws
		 // NumberFormatException.
		 distance.setText(DistanceUtils.formatDistance(Integer.valueOf(list.get(position).getDistance())));
         distanceUnit.setText(DistanceUtils.getDistanceUnit(Integer.valueOf(list.get(position).getDistance())));
		 String power=list.get(position).getPower();
         if(!TextUtils.isEmpty(power)){
             // Levels are bucketed in steps of ten, each with an inclusive upper bound: over 90
             // gets the 100 icon, 81 to 90 the 90 icon, and so on down to 11 to 20 for the 20
             // icon; 10 or below, negatives included, gets the 10 icon. For example, "85" passes
             // 80<85≤90 and shows icon_90.
             int powerInt=Integer.parseInt(power);
             if(90<powerInt ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_100);
             }else if(80<powerInt &&powerInt<=90 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_90);
             }else if(70<powerInt &&powerInt<=80 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_80);
             }else if(60<powerInt &&powerInt<=70 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_70);
             }else if(50<powerInt &&powerInt<=60 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_60);
             }else if(40<powerInt &&powerInt<=50 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_50);
             }else if(30<powerInt &&powerInt<=40 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_40);
             }else if(20<powerInt &&powerInt<=30 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_30);
             }else if(10<powerInt &&powerInt<=20 ){
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_20);
             }else{
                 electricity.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_10);
             }
         }else{
             // With no power value, the lowest-level drawable is set as the view's background
             // rather than its image.
             electricity.setBackgroundResource(R.drawable.activity_car_list_item_battery_level_icon_10);
         }

        // An empty remaining range shows "--" instead of a blank.
        forecastDistance.setText(TextUtils.isEmpty(list.get(position).getLeftKm())?"--":list.get(position).getLeftKm());

        // 车图标
        if (!TextUtils.isEmpty(list.get(position).getCarImgUrl())) {
            NetworkManager.getInstance().loadImage(list.get(position).getCarImgUrl(), carIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
        }
        if(TextUtils.isEmpty(list.get(position).getAddress())) {
            // The lookup is asynchronous, so the address text stays as inflated until the callback
            // fills it.
            fillCarAddress(list.get(position), carLocation);
        }else{
            carLocation.setText(list.get(position).getAddress());
        }

        carTypeNameView.setText(list.get(position).getCarTypeName());

        if (list.get(position).supportBluetooth()) {
             bluetoothIconShowLayout.setVisibility(View.VISIBLE);
        }else{
            bluetoothIconShowLayout.setVisibility(View.GONE);
        }


		return view;
	}

    /**
     * 填充车辆地址
     * @param car
     */
    public static void fillCarAddress(final Car car,final TextView addressView){
        // Latitude and longitude are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException before any lookup starts. Being static, the method needs no
        // adapter instance.
        LatLonPoint carLatLonPoint=new LatLonPoint( Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
        LocationAndMapManager.getInstance().regeocodeSearch(carLatLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String address = LocationAndMapManager.getInstance().getAddress(result);
                // The address is cached on the car before it is shown, so a later bind of the same
                // car takes the else branch and skips a new lookup; the text goes to the
                // addressView captured when the call was made.
                car.setAddress(address);
                addressView.setText(address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }
}
