/*
 * Binds each PartSite in the adapter's list to a recycled row, deriving the distance's number and
 * unit from the same metre value.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.DistanceUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.PartSite;

/**
 * 停车场: a row per parking site with its name, distance and free spaces.
 */
public class PartSiteAdapter extends BaseListAdapter<PartSite> {

    public PartSiteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.part_list_item, null);
        }
        PartSite site = list.get(position);
        // The distance has to be an integer string; Integer.valueOf throws NumberFormatException
        // for null, empty or decimal text.
        int meters = Integer.valueOf(site.getDistance());
        ((TextView) view.findViewById(R.id.tv_part_name)).setText(site.getName());
        ((TextView) view.findViewById(R.id.tv_part_distance)).setText(
                DistanceUtils.formatDistance(meters) + DistanceUtils.getDistanceUnit(meters));
        ((TextView) view.findViewById(R.id.tv_part_space)).setText(
                context.getString(R.string.part_site_free_space_str, site.getParkingSpaceSurplusNum()));
        return view;
    }
}
