package com.valvavo.ucarselfdrive.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * The car part of a company-car row (plate and model, in the row's tv_car_number and
 * tv_car_type_name).
 */
public class ViewForApplyCarInfoInclude {

    private TextView plateNumView;
    private TextView carTypeNameView;

    public ViewForApplyCarInfoInclude(Context context, View view) {
        plateNumView = (TextView) view.findViewById(R.id.tv_car_number);
        // Needs a row that holds tv_car_number and tv_car_type_name. Otherwise setData fails on a
        // null view.
        carTypeNameView = (TextView) view.findViewById(R.id.tv_car_type_name);
    }

    /**
     * info must not be null.
     */
    public void setData(ApplyCarInfo info) {
        plateNumView.setText(info.getPlateNum());
        carTypeNameView.setText(info.getCarTypeName());
    }
}
