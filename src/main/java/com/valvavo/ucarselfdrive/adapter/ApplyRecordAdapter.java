/*
 * Inflates a fresh row for each ApplyUseCarBookCalendarApplyRecoder and shows its start and return
 * times plus the applicant's name. When the name is empty, the whole name layout is hidden, so
 * records without a person take no space for it.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.StringUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarBookCalendarApplyRecoder;

/**
 * 显示预约用车使用记录适配器
 *
 */

public class ApplyRecordAdapter extends BaseListAdapter<ApplyUseCarBookCalendarApplyRecoder>{
    
    public ApplyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View applyRecordAdapterView= View.inflate(context,R.layout.adapter_apply_use_car_book_calendar_apply_recoder,null);
        TextView applyStartView=(TextView) applyRecordAdapterView.findViewById(R.id.tv_apply_use_car_start_time);
        TextView applyEndView=(TextView) applyRecordAdapterView.findViewById(R.id.tv_apply_use_car_end_time);
        TextView applyPersonView=(TextView) applyRecordAdapterView.findViewById(R.id.tv_apply_person_name);

        RelativeLayout applyPersonLayout=(RelativeLayout) applyRecordAdapterView.findViewById(R.id.rl_apply_person);

        ApplyUseCarBookCalendarApplyRecoder applyUseCarBookCalendarApplyRecoder=list.get(position);
        // The name is set before the visibility check, so the text is in place whichever branch
        // runs; StringUtils.isEmpty decides only whether rl_apply_person shows.
        applyPersonView.setText(applyUseCarBookCalendarApplyRecoder.getPersonName());
        if(!StringUtils.isEmpty(applyUseCarBookCalendarApplyRecoder.getPersonName())){
            applyPersonLayout.setVisibility(View.VISIBLE);
        }else{

            applyPersonLayout.setVisibility(View.GONE);
        }

        // Both times are shown as the strings the record holds, with no formatting here.
        applyStartView.setText(applyUseCarBookCalendarApplyRecoder.getStartUseCarTime());
        applyEndView.setText(applyUseCarBookCalendarApplyRecoder.getReturnCarTime());


        return applyRecordAdapterView;
    }

}
