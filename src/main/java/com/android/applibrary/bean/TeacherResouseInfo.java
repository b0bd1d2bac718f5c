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
    private int pivotXType;
    private float pivotXValue;
    private int pivotYType;
    private float pivotYValue;

    public TeacherResouseInfo(String ctrlId, String layoutName) {
        this.ctrlId = ctrlId;
        this.layoutName = layoutName;
    }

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

    public void setPivotXInfo(int type, float value) {
        this.pivotXType = type;
        this.pivotXValue = value;
    }

    public void setPivotYInfo(int type, float value) {
        this.pivotYType = type;
        this.pivotYValue = value;
    }
}
