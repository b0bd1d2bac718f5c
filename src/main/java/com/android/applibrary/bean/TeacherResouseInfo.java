/*
 * Holds the placement of one guide hint: the constructor fixes the screen and layout, and the
 * setters fill alignment, margins and pivots in groups that the getters read back one value at a
 * time. Being Serializable it can travel in an Intent or Bundle. Values never set keep Java
 * defaults: false flags, zero margins and pivot type 0.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * One hint of a guide screen: the hint layout, where it sits in the screen (alignment and
 * margins in pixels) and the pivot it grows from (an Animation type and value for x and y).
 */
public class TeacherResouseInfo implements Serializable {

    /** The screen the guide belongs to. */
    private String ctrlId;
    private String layoutName;
    private boolean alignLeft;
    private boolean alignTop;
    private boolean alignRight;
    private boolean alignBottom;
    private boolean center;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * Type 0 is Animation.ABSOLUTE, so an unset pivot sits at 0 pixels, the hint's top-left
     * corner.
     */
    private int pivotXType;
    private float pivotXValue;
    private int pivotYType;
    private float pivotYValue;

    public TeacherResouseInfo(String ctrlId, String layoutName) {
        this.ctrlId = ctrlId;
        this.layoutName = layoutName;
    }

    /**
     * Sets all five flags at once and overwrites earlier ones, so a hint that only needs center
     * passes false for the four sides.
     */
    public void setLayoutAlginInfo(boolean alignLeft, boolean alignTop, boolean alignRight, boolean alignBottom, boolean center) {
        this.alignLeft = alignLeft;
        this.alignTop = alignTop;
        this.alignRight = alignRight;
        this.alignBottom = alignBottom;
        this.center = center;
    }

    public void setLayoutMargeInfo(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    /**
     * type is an Animation constant read together with value: RELATIVE_TO_SELF with 0.5f puts the
     * pivot at half the hint's width, ABSOLUTE with 40f at 40 pixels from its left edge.
     */
    public void setPivotXInfo(int type, float value) {
        this.pivotXType = type;
        this.pivotXValue = value;
    }

    public void setPivotYInfo(int type, float value) {
        this.pivotYType = type;
        this.pivotYValue = value;
    }

    public String getCtrlId() {
        return ctrlId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public boolean isAlignLeft() {
        return alignLeft;
    }

    public boolean isAlignTop() {
        return alignTop;
    }

    public boolean isAlignRight() {
        return alignRight;
    }

    public boolean isAlignBottom() {
        return alignBottom;
    }

    public boolean isCenter() {
        return center;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getPivotXType() {
        return pivotXType;
    }

    public float getPivotXValue() {
        return pivotXValue;
    }

    public int getPivotYType() {
        return pivotYType;
    }

    public float getPivotYValue() {
        return pivotYValue;
    }
}
