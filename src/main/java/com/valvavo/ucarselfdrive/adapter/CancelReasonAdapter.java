/*
 * Lists cancel reasons by inflating a new row for each CancleReasonItemInfo and showing its name;
 * convertViewIn is not reused, and list and context come from BaseListAdapter.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.CancleReasonItemInfo;

public class CancelReasonAdapter extends BaseListAdapter<CancleReasonItemInfo> {

	public CancelReasonAdapter(Context c) {
		super(c);
	}

	@Override
	public View getItemView(int position, View convertViewIn, ViewGroup parent) {
		// A fresh inflate on every call means each row starts from the layout's defaults.
		View convertView=View.inflate(context, R.layout.cancle_order_reason_info_adapter_layout, null);
		TextView cancleOrderReasonView=(TextView) convertView.findViewById(R.id.tv_cancle_order_reason);
		cancleOrderReasonView.setText(list.get(position).getName());
		return convertView;
	}

}
