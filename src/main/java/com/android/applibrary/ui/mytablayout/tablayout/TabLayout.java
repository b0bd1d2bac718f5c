package com.android.applibrary.ui.mytablayout.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.applibrary.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs that scrolls sideways, with a line under the selected tab. Each tab shows the
 * custom view it is given. Selecting a tab tells the listeners: the tab that was selected is
 * unselected first, then the new one is selected; selecting the tab already selected reports it as
 * reselected. Tabs start unselected: addTab(tab) adds a tab without selecting it.
 */
public class TabLayout extends HorizontalScrollView {

    // Modes as setTabMode takes them: scrollable tabs keep their own width and the row may scroll;
    // fixed tabs share the width of the layout equally.
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * Tabs added before any setTabMode call take the fixed layout. setTabMode lays them out again.
     */
    private int mode = MODE_FIXED;
    private Tab selectedTab;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets fixed tabs share its full width. setTabMode turns this off for
        // scrollable tabs.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        // A wrapping width lets the strip grow past the view when tabs scroll.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The line is 2 dp thick and is drawn along the bottom edge.
        indicatorHeight = DensityUtils.dip2px(context, 2);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    /**
     * The tab is not shown, and has no position, until addTab.
     */
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, false);
    }

    public void addTab(Tab tab, boolean setSelected) {
        // The tab's position is its index in the list at the time it is added.
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, tabLayoutParams());
        if (setSelected) {
            // Only listeners registered before this call hear the selection.
            selectTab(tab);
        }
    }

    /** Removes every tab; no listener hears of it, and no tab is selected afterwards. */
    public void removeAllTabs() {
        // selectedTab is cleared as well, so the line is no longer drawn and a later select is not
        // taken as a reselect of a removed tab.
        tabStrip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    /** Selects the tab at index; an index outside the tabs (such as -1) changes nothing. */
    public void selectTabAt(int index) {
        if (index >= 0 && index < tabs.size()) {
            selectTab(tabs.get(index));
        }
    }

    private void selectTab(Tab tab) {
        // Selecting the same tab only reports reselected; the line and the scroll stay as they
        // are.
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setSelected(true);
        // Brings the selected tab to the middle of a row that scrolls.
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        invalidate();
        // The list is walked directly, so a listener must not add or clear listeners while it is
        // being told.
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mode == MODE_FIXED) {
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the line sits over them.
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            // Tab edges are measured from the strip, so the strip's left is added to them.
            int left = tabStrip.getLeft() + selectedTab.view.getLeft();
            int right = tabStrip.getLeft() + selectedTab.view.getRight();
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }

    /** One tab: a frame that holds the tab's custom view; a tap on it selects the tab. */
    public static class Tab {

        private final FrameLayout view;
        private View customView;
        /**
         * Stays -1 until the tab is added.
         */
        private int position = -1;

        private Tab(final TabLayout parent) {
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab that is already selected reports it as reselected.
                    parent.selectTab(Tab.this);
                }
            });
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            // Replaces any earlier custom view; the frame holds only one.
            view.removeAllViews();
            view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return this;
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
