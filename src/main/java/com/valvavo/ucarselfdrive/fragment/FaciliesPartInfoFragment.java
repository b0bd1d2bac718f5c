package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseFragment;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.PartSiteAdapter;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;

import java.util.ArrayList;

/**
 * 停车场: the bottom panel of the parking site picked on the map ("part_info"), in the row of the
 * parking-site list (name, free spaces, distance), with navigation to it.
 */
public class FaciliesPartInfoFragment extends BaseFragment {

    private PartSite partSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partSite = (PartSite) getArguments().getSerializable("part_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_info_layout, container, false);

        ArrayList<PartSite> sites = new ArrayList<PartSite>();
        sites.add(partSite);
        PartSiteAdapter adapter = new PartSiteAdapter(getActivity());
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
                NaviManager.getInstance().startNavi(getActivity(), new LatLng(Double.parseDouble(partSite.getLatitude()),
                        Double.parseDouble(partSite.getLongitude())));
            }
        });
        return view;
    }
}
