/*
 * Builds map marker icons as bitmaps from inflated layouts, with one static method per kind of
 * site. createPartMarker is the involved one: it chooses a normal or disabled layout and the
 * selected or plain image. It also decides, from feature switches and user settings, which badge
 * text shows. It then writes the badge offset and anchor back onto the PartSite for use when the
 * marker is placed. The other methods only swap a selected or normal drawable and convert the view
 * with ViewBitmapUtils.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ViewBitmapUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class MarkerIconFactory {

    /**
     * isCanChooseCar is optional varargs, and only its first element is read.
     */
    public static BitmapDescriptor createPartMarker(Context mContext, PartSite site, boolean isSelect, boolean... isCanChooseCar) {
        View mContentView = View.inflate(mContext, R.layout.marker_part_normal, null);
        // Disabled sites get their own layout, so each view id looked up below must exist in both
        // layouts.
        if (!site.isCanUse()) {
            mContentView = View.inflate(mContext, R.layout.marker_part_disable, null);
        }

        TextView mPartInfoNumber = (TextView) mContentView.findViewById(R.id.tv_part_info_number);
        ImageView mPartMarker = (ImageView) mContentView.findViewById(R.id.iv_part_marker);
        LinearLayout mPartInfo = (LinearLayout) mContentView.findViewById(R.id.ll_part_info);

        // This visibility is provisional. The count, limited and public branches below can each
        // make the badge visible again, even for a site that cannot be used.
        if (!site.isCanUse()) {
            mPartInfo.setVisibility(View.GONE);
        } else {
            mPartInfo.setVisibility(View.VISIBLE);
        }


        if (!site.isCanUse()) {
            if (isSelect) {
                mPartMarker.setImageResource(R.drawable.marker_part_disable_bigger);
            } else {
                mPartMarker.setImageResource(R.drawable.marker_part_disable);
            }
        } else if (isSelect) {
            mPartMarker.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            mPartMarker.setImageResource(R.drawable.marker_part_normal);
        }


        //显示车位剩余数目
        if (!TextUtils.isEmpty(site.getParkingSpaceNum()) && com.android.applibrary.base.FeatureSwitch.isPartNumberEnabled() && UserDataHelper.getInstance(mContext).getUserInfo().showPartSetNubmer()) {
            mPartInfoNumber.setText(site.getParkingSpaceSurplusNum());
            mPartInfo.setVisibility(View.VISIBLE);
        } else {
            mPartInfo.setVisibility(View.GONE);
            site.setPartInfoNumberViewWidth(0);
        }

        boolean canUseCar = true;
        // With no argument, or with the part-number switch off, canUseCar stays true, so the
        // limited tag then depends only on the tag switch and isLimit.
        if (isCanChooseCar != null && isCanChooseCar.length > 0 && com.android.applibrary.base.FeatureSwitch.isPartNumberEnabled()) {
            canUseCar = isCanChooseCar[0];
        }
        // The last text set wins: the public tag overwrites the limited tag, which overwrites the
        // count, so a site that is both limited and public shows the public text.
        if (com.android.applibrary.base.FeatureSwitch.isPartTagEnabled() && site.isLimit() && canUseCar) {
            mPartInfoNumber.setText(R.string.limited_str);
            mPartInfo.setVisibility(View.VISIBLE);
        }

        if (site.isPublic() && com.android.applibrary.base.FeatureSwitch.isPartTagEnabled()) {
            mPartInfoNumber.setText(R.string.public_str);
            mPartInfo.setVisibility(View.VISIBLE);
        }


        // Both views are measured with unspecified specs to get their natural sizes before any
        // layout.
        mPartInfo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPartMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (mPartInfo.getVisibility() == View.VISIBLE) {
            // The subtraction and division happen in int before widening to float, so the half is
            // truncated. A 50px badge at density 2 gives (50 - 32) / 2 = 9.
            float infoWindowOffsetXFloat = (mPartInfo.getMeasuredWidth() - DensityUtils.dip2px(mContext, 16)) / 2;
            float partMarkerWidth = mPartMarker.getMeasuredWidth();
            // Every branch sets anchor X to 0.5, which centres the icon horizontally whatever the
            // measured widths.
            if (infoWindowOffsetXFloat == 0 && partMarkerWidth == 0) {
                site.setPartAnchorX(0.5f);
            } else {
                site.setPartAnchorX(0.5f);
            }
            site.setPartInfoNumberViewWidth((int) infoWindowOffsetXFloat);
        } else {
            // With the badge hidden, the stored width is 0, matching the reset made earlier when
            // the count is not shown.
            site.setPartInfoNumberViewWidth(0);
            site.setPartAnchorX(0.5f);
        }

        // ViewBitmapUtils converts the prepared view into the bitmap wrapped by the descriptor.
        return BitmapDescriptorFactory.fromBitmap(ViewBitmapUtils.convertViewToBitmap(mContentView));
    }


    /**
     * isSelect picks the enlarged charge drawable instead of the normal one in the charge layout.
     */
    public static BitmapDescriptor createChargeMarker(Context mContext, ChargeSite site, boolean isSelect) {
        View mContentViewCharge = View.inflate(mContext, R.layout.select_charger_maker_layout, null);
        ImageView imageView = (ImageView) mContentViewCharge.findViewById(R.id.iv_charge_marker_icon);
        if (isSelect) {
            imageView.setImageResource(R.drawable.marker_charge_normal_bigger);
        } else {
            imageView.setImageResource(R.drawable.marker_charge_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewBitmapUtils.convertViewToBitmap(mContentViewCharge));
    }

    /**
     * The face-to-face, node and createJxsMarker builders all inflate the same layout and reuse
     * its iv_charge_marker_icon view. The face-to-face and node builders use the same part-marker
     * drawables, so their icons look identical.
     */
    public static BitmapDescriptor createFaceToFaceMarker(Context mContext, PartSetMeet site, boolean isSelect) {
        View mContentViewFacetToFace = View.inflate(mContext, R.layout.select_face_to_face_maker_layout, null);
        ImageView imageView = (ImageView) mContentViewFacetToFace.findViewById(R.id.iv_charge_marker_icon);
        if (isSelect) {
            imageView.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            imageView.setImageResource(R.drawable.marker_part_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewBitmapUtils.convertViewToBitmap(mContentViewFacetToFace));
    }

    public static BitmapDescriptor createNodeMarker(Context mContext, NodeBean site, boolean isSelect) {
        View mContentViewFacetToFace = View.inflate(mContext, R.layout.select_face_to_face_maker_layout, null);
        ImageView imageView = (ImageView) mContentViewFacetToFace.findViewById(R.id.iv_charge_marker_icon);
        if (isSelect) {
            imageView.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            imageView.setImageResource(R.drawable.marker_part_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewBitmapUtils.convertViewToBitmap(mContentViewFacetToFace));
    }

    public static BitmapDescriptor createJxsMarker(Context mContext, boolean isSelect) {
        View mContentViewFacetToFace = View.inflate(mContext, R.layout.select_face_to_face_maker_layout, null);
        ImageView imageView = (ImageView) mContentViewFacetToFace.findViewById(R.id.iv_charge_marker_icon);
        if (isSelect) {
            imageView.setImageResource(R.drawable.icon_jxs_bigger);
        } else {
            imageView.setImageResource(R.drawable.icon_jxs_nomal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewBitmapUtils.convertViewToBitmap(mContentViewFacetToFace));
    }
}
