package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.PartSiteAdapter;
import com.valvavo.ucarselfdrive.bean.PartSite;

/**
 * 停车场: the bottom panel of the parking site picked on the map ("part_info"), in the row of the
 * parking-site list (name, free spaces, distance), with navigation to it.
 */
public class FaciliesPartInfoFragment extends FaciliesInfoFragment {

    private PartSite partSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The site must be in the arguments under "part_info". onCreateView uses it at once, so
        // the argument has to be set before the fragment is shown.
        partSite = (PartSite) getArguments().getSerializable("part_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same panel as the charging site's, with the parking layout and adapter.
        return panel(inflater, container, R.layout.fragment_part_info_layout, new PartSiteAdapter(getActivity()), partSite, partSite.getLatitude(), partSite.getLongitude());
    }
}
