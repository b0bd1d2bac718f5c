package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.ChargeSiteAdapter;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

/**
 * 充电站: the bottom panel of the charging site picked on the map ("charge_info"), in the row of the
 * charging-site list (name, address, slow and fast points, operator, distance), with navigation
 * to it.
 */
public class FaciliesChargeInfoFragment extends FaciliesInfoFragment {

    private ChargeSite chargeSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The site must be in the arguments under "charge_info". onCreateView uses it straight
        // away, so a fragment created without it fails when its view is built.
        chargeSite = (ChargeSite) getArguments().getSerializable("charge_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Latitude and longitude are passed as strings. They are parsed only when 导航 is tapped, so
        // a bad value does not stop the panel from showing.
        return panel(inflater, container, R.layout.fragment_charge_info_layout, new ChargeSiteAdapter(getActivity()), chargeSite, chargeSite.getLatitude(), chargeSite.getLongitude());
    }
}
