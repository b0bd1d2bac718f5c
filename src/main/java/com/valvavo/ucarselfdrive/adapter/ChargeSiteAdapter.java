/*
 * Shows charging stations as list rows with name, distance and unit, AC and DC charger counts,
 * operator and address. Rows are recycled through convertViewIn, with a ChargeSiteViewHolder kept
 * in the view's tag, so findViewById runs only when a row is first inflated. A missing address is
 * filled by an asynchronous reverse geocode whose result is cached on the ChargeSite.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.DistanceUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

/**
 * 充电站
 *
 */
public class ChargeSiteAdapter extends BaseListAdapter<ChargeSite> {

	public ChargeSiteAdapter(Context c) {
		super(c);
	}

	@Override
	public View getItemView(int position, View convertViewIn, ViewGroup parent) {
        View convertView;
        ChargeSiteViewHolder carHolder;
        ChargeSite chargeSite = list.get(position);
		// A null convertViewIn means a new row, whose holder is built once and stored with setTag;
		// a recycled row gets its holder back from getTag, so every field below must be set on
		// each bind to overwrite the previous site's values.
		if (convertViewIn == null) {
			convertView = View.inflate(context,
					R.layout.charge_list_item, null);
            carHolder = new ChargeSiteViewHolder();
            carHolder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_distance_value);
            carHolder.distanceUnitView = (TextView) convertView
                    .findViewById(R.id.tv_distance_value_unit);
            carHolder.acNumberView = (TextView) convertView
                    .findViewById(R.id.tv_ac_charge_number);
            carHolder.dcNumberView = (TextView) convertView
                    .findViewById(R.id.tv_dc_charge_number);
            carHolder.locationView = (TextView) convertView
					.findViewById(R.id.tv_charge_location);
            carHolder.siteNameView = (TextView) convertView
					.findViewById(R.id.tv_site_name);
            carHolder.companyNameView = (TextView) convertView
                    .findViewById(R.id.tv_charge_company_name);

            convertView.setTag(carHolder);
		} else {
            convertView = convertViewIn;
            carHolder = (ChargeSiteViewHolder) convertView.getTag();
        }

        carHolder.siteNameView.setText(chargeSite.getStationName());
        // Distance is parsed with Integer.valueOf, so it must be a whole-number string; a
        // non-numeric one throws NumberFormatException.
        carHolder.distanceView.setText(DistanceUtils.formatDistance(Integer.valueOf(chargeSite.getDistance())));
        carHolder.distanceUnitView.setText(DistanceUtils.getDistanceUnit(Integer.valueOf(chargeSite.getDistance())));
        // The AC count view takes getSlowNum and the DC count view takes getFastNum.
        carHolder.acNumberView.setText(list.get(position).getSlowNum());
        carHolder.dcNumberView.setText(list.get(position).getFastNum());
        carHolder.companyNameView.setText(list.get(position).getChargPlatform());
        // With no cached address the row shows none until the geocode result comes; the view is
        // tagged with its site, so a result for a site the recycled view no longer shows is not
        // written into it.
        carHolder.locationView.setTag(chargeSite);
        if(TextUtils.isEmpty(chargeSite.getAddress())) {
            carHolder.locationView.setText("");
            fillSiteAddress(chargeSite, carHolder.locationView);
        }else{
            carHolder.locationView.setText(chargeSite.getAddress());
        }

        return convertView;

	}

    /**
     * Holds the seven TextViews of one row, so a recycled view needs no findViewById calls.
     */
    static class ChargeSiteViewHolder {
        TextView distanceView;
        TextView acNumberView;
        TextView dcNumberView;
        TextView locationView;
        TextView distanceUnitView;
        TextView siteNameView;
        TextView companyNameView;
    }

    /**
     * 填充充电站地址
     * @param site
     */
    private void fillSiteAddress(final ChargeSite site, final TextView addressView){
        // Coordinates are parsed from strings; a non-numeric value throws before the search
        // starts.
        LatLonPoint sitePoint = new LatLonPoint( Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
        LocationAndMapManager.getInstance().regeocodeSearch(sitePoint, new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A null result or address is ignored, leaving the row blank and the site
                // uncached, so the next bind of that site tries again.
                if (result != null && result.getRegeocodeAddress() != null) {
                    String address = result.getRegeocodeAddress().getFormatAddress();
                    // The address is cached even when the view has moved on, so the site shows it
                    // directly the next time it is bound; the tag is compared by identity, so an
                    // equal but separate ChargeSite object does not match.
                    site.setAddress(address);
                    if (addressView.getTag() == site) {
                        addressView.setText(address);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }
}
