package com.android.applibrary.bean;

/**
 * Help for a charging gun that cannot be pulled out: the page that explains it, and whether the
 * charge is being stopped.
 */
public class UnablePullChargerGanInfo {

    private String url;
    /**
     * false when the reply leaves it out.
     */
    private boolean inStopingCharging;

    public String getUrl() {
        return url;
    }

    public boolean isInStopingCharging() {
        return inStopingCharging;
    }
}
