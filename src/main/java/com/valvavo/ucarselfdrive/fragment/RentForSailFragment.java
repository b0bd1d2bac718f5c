/*
 * Shows a fixed introduction tab: onCreateView inflates the intro layout and fills its title and
 * description from string resources, and the fragment keeps no state and handles no clicks.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.bjev.szwl.greengo.R;

/**
 * 以租代售: the tab's title and a line about it.
 */
public class RentForSailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_intro_layout, container, false);
        ((TextView) view.findViewById(R.id.tv_tab_intro_title)).setText(R.string.tab_rent_for_sail_title_str);
        ((TextView) view.findViewById(R.id.tv_tab_intro_desc)).setText(R.string.tab_rent_for_sail_desc_str);
        return view;
    }
}
