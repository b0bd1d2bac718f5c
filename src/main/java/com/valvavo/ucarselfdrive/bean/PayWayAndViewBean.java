/*
 * Pairs one payment plan's values (id, title, times, saving) with the views of the row that shows
 * it. Code holding the bean can reach both the data and its row. Only payWayId, paySaved and the
 * view holder can be read back; payWayTitle and payTimes are only set.
 */
package com.valvavo.ucarselfdrive.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A payment plan together with the row that shows it on the order screen.
 */
public class PayWayAndViewBean {

    private String payWayId;
    private String payWayTitle;
    private String payTimes;
    private String paySaved;
    /**
     * Null until setViewHolder is called; getViewHolder returns it as it is.
     */
    private PayViewHolder viewHolder;

    public String getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(String payWayId) {
        this.payWayId = payWayId;
    }

    public void setPayWayTitle(String payWayTitle) {
        this.payWayTitle = payWayTitle;
    }

    public void setPayTimes(String payTimes) {
        this.payTimes = payTimes;
    }

    public String getPaySaved() {
        return paySaved;
    }

    public void setPaySaved(String paySaved) {
        this.paySaved = paySaved;
    }

    public PayViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(PayViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /** The views of one plan row. */
    public static class PayViewHolder {
        public RelativeLayout rlPayWay;
        public TextView tvPayTitle;
        public TextView tvOneMoney;
        public TextView tvHaveSaved;
    }
}
