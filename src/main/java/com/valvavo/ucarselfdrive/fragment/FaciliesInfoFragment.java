package com.valvavo.ucarselfdrive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.base.BaseListAdapter;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;

import java.util.Collections;

/**
 * The bottom panel of a site picked on the map: the site's row of its list, a close handle and
 * navigation to it.
 */
abstract class FaciliesInfoFragment extends BaseFragment {

    /** The panel of layoutId with the site shown by its list's adapter; its place is where 导航 leads. */
    <T> View panel(LayoutInflater inflater, ViewGroup container, int layoutId, BaseListAdapter<T> adapter, T site,
                   final String latitude, final String longitude) {
        View view = inflater.inflate(layoutId, container, false);
        // The site's list adapter is given a one-item list and asked for row 0. This way the panel
        // draws the site exactly as its row in the list.
        adapter.setData(Collections.singletonList(site));
        FrameLayout siteLayout = (FrameLayout) view.findViewById(R.id.fl_site_info);
        // The row fills the frame's width and takes only the height it needs.
        siteLayout.addView(adapter.getView(0, null, siteLayout), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Showing the panel tells the main page that a drawer is open. Only the close handle below
        // tells it the drawer has closed.
        if (AppDataManager.getInstance().getOnSlideDrawListener() != null) {
            AppDataManager.getInstance().getOnSlideDrawListener().onDrawerOpened();
        }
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
                // The coordinates are parsed on every tap. A value that is not a number throws
                // NumberFormatException here.
                NaviManager.getInstance().startNavi(getActivity(), new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            }
        });
        return view;
    }
}
