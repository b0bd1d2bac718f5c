package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.PartSite;

/**
 * Told which charging or parking site the user picked in the facilities list.
 */
public interface OnFacilitySelectListener {
    /**
     * A picked charging site arrives here. A picked parking site arrives through onChoosePart.
     */
    void onChooseCharge(ChargeSite site);

    void onChoosePart(PartSite site);
}
