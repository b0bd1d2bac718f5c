/*
 * Records usage statistics through StatisticsManager from one shared, lazily created instance.
 * Each method first logs a fixed umbrella event and then, for a recognised key, one more event.
 * Unknown keys log only the umbrella event.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.manager.StatisticsManager;

/**
 * 事件统计
 */
public class EventTracker {
    private static EventTracker ourInstance;

    private EventTracker() {
    }

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static EventTracker getInstance() {
        if (ourInstance == null) {
            ourInstance = new EventTracker();
        }
        return ourInstance;
    }

    /**
     * 统计附近停车场事件
     */
    public void trackPartEvent(int eventKey) {
        // For example, trackPartEvent(3) logs "0000600" and then "0000603"; keys outside 1 to 4
        // log only "0000600".
        StatisticsManager.getInstance().onEvent("0000600");
        switch (eventKey) {
            case 1:
                StatisticsManager.getInstance().onEvent("0000601");
                break;
            case 2:
                StatisticsManager.getInstance().onEvent("0000602");
                break;
            case 3:
                StatisticsManager.getInstance().onEvent("0000603");
                break;
            case 4:
                StatisticsManager.getInstance().onEvent("0000604");
                break;
            default:
                break;
        }
    }

    /**
     * 统计附近车辆事件
     */
    public void trackClusterEvent(int eventKey) {
        // The key-to-event mapping is not in numeric order: 100 maps to "0000203" and 200 to
        // "0000202", while 0 gives "0000201" and 300 gives "0000204". These key values equal
        // AppConstants ACTION_TYPE_0 and ACTION_CODE_100, 200 and 300.
        StatisticsManager.getInstance().onEvent("0000200");
        switch (eventKey) {
            case 0:
                StatisticsManager.getInstance().onEvent("0000201");
                break;
            case 100:
                StatisticsManager.getInstance().onEvent("0000203");
                break;
            case 200:
                StatisticsManager.getInstance().onEvent("0000202");
                break;
            case 300:
                StatisticsManager.getInstance().onEvent("0000204");
                break;
            default:
                break;
        }
    }
}
