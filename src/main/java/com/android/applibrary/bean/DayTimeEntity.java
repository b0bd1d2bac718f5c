package com.android.applibrary.bean;

/**
 * A day picked in the rent calendar (AppConstants.dayTimeStart / dayTimeEnd).
 */
public class DayTimeEntity {
}
