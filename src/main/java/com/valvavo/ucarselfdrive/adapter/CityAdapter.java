/*
 * Lists cities by inflating a new city_choose_item row for each City and showing its name field;
 * convertViewIn is not reused, and list and context come from BaseListAdapter.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.bean.City;
import com.bjev.szwl.greengo.R;

/**
 * 城市名称
 *
 */
public class CityAdapter extends BaseListAdapter<City> {

	public CityAdapter(Context c) {
		super(c);
	}

	@Override
	public View getItemView(int position, View convertViewIn, ViewGroup parent) {
		View convertView=View.inflate(context, R.layout.city_choose_item, null);
		TextView cityNameView=(TextView) convertView.findViewById(R.id.tv_city_name);
		cityNameView.setText(list.get(position).name);
		return convertView;
	}
	
}
