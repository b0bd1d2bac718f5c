/*
 * Steps through the TeacherResouseInfo entries passed in the intent, keeping one hint view at a
 * time in a RelativeLayout container. initView reads the list and shows entry 0. initListener
 * makes each tap on the container show the next entry or, on the last one, end the guide. showPage
 * sets page and hintView, and the click handler reads page. initListener uses the container found
 * in initView, so initView has to run first, and the list needs at least one entry for
 * showPage(0).
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.utils.PreferencesUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.TakePhotoListener;

import java.util.ArrayList;

/**
 * 功能：使用指引
 * A guide of hints ("guide_info"), one page per entry: the entry's hint layout placed as the entry
 * says; a tap goes to the next. After the last one the guide is done: the preference named by each
 * entry's id is set true and OnTeacherGuideCompeletedListener hears the first id (the car-control
 * guide also tells NoticeUseCarSuccessAfterTeacher). It closes when told through TakePhotoListener.
 */
public class TeacherHelpActivity extends TitleActivity {

    /** The guide CarControllFragment opens the first time a car is in use. */
    private static final String CAR_USING_GUIDE_ID = "main_activity_car_useing_fragment";

    private ArrayList<TeacherResouseInfo> guideInfo;
    private RelativeLayout container;
    private View hintView;
    private int page;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_teacher_help;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.teacher_help_title);
        container = (RelativeLayout) findViewById(R.id.rl_teacher_container);
        // Unchecked cast of the extra; without a "guide_info" extra, getSerializableExtra returns
        // null and guideInfo stays null.
        guideInfo = (ArrayList<TeacherResouseInfo>) getIntent().getSerializableExtra("guide_info");
        showPage(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three entries, taps on pages 0 and 1 show pages 1 and 2, and a tap on page
                // 2 ends the guide; a single-entry guide ends on the first tap.
                if (page < guideInfo.size() - 1) {
                    showPage(page + 1);
                } else {
                    finishGuide();
                }
            }
        });
        // Lets code elsewhere close this screen through the shared AppDataManager, apart from the
        // normal end of the guide.
        AppDataManager.getInstance().setTakePhotoListener(new TakePhotoListener() {
            @Override
            public void onFinsh() {
                finish();
            }
        });
    }

    /** Shows the hint of entry index, grown from the entry's pivot. */
    private void showPage(int index) {
        page = index;
        // Null only before the first page; removing it keeps hints from piling up in the
        // container.
        if (hintView != null) {
            container.removeView(hintView);
        }
        TeacherResouseInfo info = guideInfo.get(index);
        // Resolves the entry's layout name at run time; getIdentifier gives 0 when this package
        // has no layout of that name.
        int layoutId = getResources().getIdentifier(info.getLayoutName(), "layout", getPackageName());
        // Not attached here, so the params built below are the ones addView uses.
        hintView = LayoutInflater.from(this).inflate(layoutId, container, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rules add up: left and top together put the hint in the top-left corner, and the
        // margins below then offset it in pixels.
        if (info.isAlignLeft()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (info.isAlignTop()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (info.isAlignRight()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (info.isAlignBottom()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (info.isCenter()) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        params.setMargins(info.getMarginLeft(), info.getMarginTop(), info.getMarginRight(), info.getMarginBottom());
        container.addView(hintView, params);
        // Grows from nothing to full size around the entry's pivot; the pivot types are Animation
        // constants such as RELATIVE_TO_SELF.
        ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f, info.getPivotXType(), info.getPivotXValue(),
                info.getPivotYType(), info.getPivotYValue());
        grow.setDuration(300);
        hintView.startAnimation(grow);
    }

    private void finishGuide() {
        // Sets the preference of every entry to true, not just the first one.
        for (TeacherResouseInfo info : guideInfo) {
            PreferencesUtils.putBoolean(this, info.getCtrlId(), true);
        }
        // The first entry's id stands for the whole guide in both callbacks.
        String guideId = guideInfo.get(0).getCtrlId();
        if (AppDataManager.getInstance().getOnTeacherGuideCompeletedListener() != null) {
            AppDataManager.getInstance().getOnTeacherGuideCompeletedListener().onTeacherGuideCompeleted(guideId);
        }
        if (CAR_USING_GUIDE_ID.equals(guideId) && AppDataManager.getInstance().getNoticeUseCarSuccessAfterTeacher() != null) {
            AppDataManager.getInstance().getNoticeUseCarSuccessAfterTeacher().onUseCarSucessAfterTeacher(0);
        }
        finish();
    }
}
