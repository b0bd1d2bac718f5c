/*
 * Shows apply-for-car requests as list rows, either the user's own requests or requests made by
 * others, as chosen by the listMode passed to the constructor. Each row gets the plate, pay type,
 * apply time, use period and applicant name. A status code string picks a status icon and the text
 * from OrderManager.getApplyStatusText. The pass time appears only when the item has one. Each
 * call inflates a new row, so nothing carries over from one row to the next.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.StringUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;
import com.valvavo.ucarselfdrive.manager.OrderManager;

/**
 * 申请用车列表适配器
 *
 */
public class ApplyUseCarListAdapter extends BaseListAdapter<ApplyUseCarListItemData> {

    //0,自己申请的列表；1,被人申请的列表
    private String listMode="";

    /**
     * listMode is stored once here and read on every bind: "1" shows the applicant layout, "0"
     * hides it, and any other value leaves that layout's own visibility.
     */
    public ApplyUseCarListAdapter(Context context,String listMode) {
        super(context);
        this.listMode=listMode;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View applyAdapterView= View.inflate(context,R.layout.adapter_apply_use_car_list_item_layout,null);
        LinearLayout applyAgreeTimeLayout=(LinearLayout) applyAdapterView.findViewById(R.id.ll_apply_agree_time);

        TextView applyCarPlateNumber=(TextView) applyAdapterView.findViewById(R.id.tv_apply_car_plate_number);
        TextView applyCarPayType=(TextView) applyAdapterView.findViewById(R.id.tv_apply_use_car_pay_type);
        TextView applyTime=(TextView) applyAdapterView.findViewById(R.id.tv_apply_time);
        TextView applyAgreeTimeView=(TextView) applyAdapterView.findViewById(R.id.tv_apply_agree_time);
        TextView applyStartTime=(TextView) applyAdapterView.findViewById(R.id.tv_apply_use_car_start_time);
        TextView applyEndTime=(TextView) applyAdapterView.findViewById(R.id.tv_apply_use_car_end_time);
        TextView applyStatus=(TextView) applyAdapterView.findViewById(R.id.tv_apply_status);


        LinearLayout applyUseCarPersonLayout=(LinearLayout) applyAdapterView.findViewById(R.id.ll_apply_use_car_person);
        TextView applyUseCarPersonView=(TextView) applyAdapterView.findViewById(R.id.tv_apply_use_car_person);

        ImageView applyStatusIconView=(ImageView) applyAdapterView.findViewById(R.id.iv_apply_status);
        ApplyUseCarListItemData applyUseCarListItemData=list.get(position);


        applyCarPlateNumber.setText(applyUseCarListItemData.getPlateNumber());
        applyCarPayType.setText(applyUseCarListItemData.getPayType());
        // The raw status code is written first, but every branch below overwrites it, with
        // OrderManager text for a listed code or "" otherwise, so the code itself never stays
        // visible.
        applyStatus.setText(applyUseCarListItemData.getApplyStatus());

        // Codes are compared with the literal on the left, so a null status falls through to the
        // else branch instead of throwing. 100 gets icon_apply_wart_for_agree, 200 and 600 get
        // icon_apply_pass, and 300, 400 and 500 get icon_apply_agree_faild.
        if("100".equals(applyUseCarListItemData.getApplyStatus())){
            applyStatusIconView.setVisibility(View.VISIBLE);
            applyStatusIconView.setImageResource(R.drawable.icon_apply_wart_for_agree);
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else if ("200".equals(applyUseCarListItemData.getApplyStatus())){
            applyStatusIconView.setVisibility(View.VISIBLE);
            applyStatusIconView.setImageResource(R.drawable.icon_apply_pass);
            // For 200 the pass icon is set first and then replaced by icon_apply_pass_free when
            // the approval was automatic; the last setImageResource call wins.
            if(applyUseCarListItemData.isAutoApplyPass()){
                applyStatusIconView.setImageResource(R.drawable.icon_apply_pass_free);
            }
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else if("400".equals(applyUseCarListItemData.getApplyStatus())){
            applyStatusIconView.setVisibility(View.VISIBLE);
            applyStatusIconView.setImageResource(R.drawable.icon_apply_agree_faild);
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else if("800".equals(applyUseCarListItemData.getApplyStatus())){
            // For 800 an image is set only when isAutoApplyPass is true; otherwise the icon is
            // made visible with whatever image the freshly inflated layout gives it.
            applyStatusIconView.setVisibility(View.VISIBLE);
            if(applyUseCarListItemData.isAutoApplyPass()){
                applyStatusIconView.setImageResource(R.drawable.icon_apply_pass_free);
            }
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else if("300".equals(applyUseCarListItemData.getApplyStatus())){
            applyStatusIconView.setVisibility(View.VISIBLE);
            applyStatusIconView.setImageResource(R.drawable.icon_apply_agree_faild);
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else if("500".equals(applyUseCarListItemData.getApplyStatus())){
            applyStatusIconView.setVisibility(View.VISIBLE);
            applyStatusIconView.setImageResource(R.drawable.icon_apply_agree_faild);
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else if("600".equals(applyUseCarListItemData.getApplyStatus())){
            applyStatusIconView.setVisibility(View.VISIBLE);
            applyStatusIconView.setImageResource(R.drawable.icon_apply_pass);
            applyStatus.setText(OrderManager.getInstance().getApplyStatusText(applyUseCarListItemData.getApplyStatus()));
        }else{
            // Any code not listed above, null included, hides the icon and blanks the text.
            applyStatusIconView.setVisibility(View.GONE);
            applyStatus.setText("");
        }

        // The name is set whichever mode is active, even when listMode hides its layout;
        // concatenating with "" turns the getter's value into a String.
        applyUseCarPersonView.setText(""+applyUseCarListItemData.getPersonName());


        if("1".equals(listMode)){
            //被人申请显示申请人
            applyUseCarPersonLayout.setVisibility(View.VISIBLE);
        }else if("0".equals(listMode)){
            //自己申请不显示申请人
            applyUseCarPersonLayout.setVisibility(View.GONE);
        }

        applyTime.setText(applyUseCarListItemData.getApplyTime());
        applyStartTime.setText(applyUseCarListItemData.getStartUseCarTime());
        applyEndTime.setText(applyUseCarListItemData.getReturnCarTime());




        // An empty pass time hides the whole ll_apply_agree_time layout, label included, rather
        // than showing a blank value.
        if(!StringUtils.isEmpty(applyUseCarListItemData.getApplyPassTime())){
            //通过是显示通过时间
            applyAgreeTimeLayout.setVisibility(View.VISIBLE);
            applyAgreeTimeView.setText(applyUseCarListItemData.getApplyPassTime());

        }else{
            applyAgreeTimeLayout.setVisibility(View.GONE);
        }



        return applyAdapterView;
    }
}
