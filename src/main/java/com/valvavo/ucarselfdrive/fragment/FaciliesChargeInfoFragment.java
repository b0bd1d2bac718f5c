package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseFragment;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.ChargeSiteAdapter;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;

import java.util.ArrayList;

/**
 * 充电站: the bottom panel of the charging site picked on the map ("charge_info"), in the row of the
 * charging-site list (name, address, slow and fast points, operator, distance), with navigation
 * to it.
 */
public class FaciliesChargeInfoFragment extends BaseFragment {

    private ChargeSite chargeSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chargeSite = (ChargeSite) getArguments().getSerializable("charge_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge_info_layout, container, false);

        ArrayList<ChargeSite> sites = new ArrayList<ChargeSite>();
        sites.add(chargeSite);
        ChargeSiteAdapter adapter = new ChargeSiteAdapter(getActivity());
        adapter.setData(sites);
        FrameLayout siteLayout = (FrameLayout) view.findViewById(R.id.fl_site_info);
        siteLayout.addView(adapter.getView(0, null, siteLayout), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.tv_close_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppDataManager.getInstance().getOnSlideDrawListener() != null) {
                    AppDataManager.getInstance().getOnSlideDrawListener().onDrawerClosed();
                }
            }
        });
        view.findViewById(R.id.tv_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviManager.getInstance().startNavi(getActivity(), new LatLng(Double.parseDouble(chargeSite.getLatitude()),
                        Double.parseDouble(chargeSite.getLongitude())));
            }
        });
        return view;
    }
}
