package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.utils.DensityUtils;

/**
 * ListView with a pull-to-refresh header and a load-more footer (after Maxwin's XListView). Pulling
 * the top of the list down past the header's full height and letting go calls onRefresh; tapping
 * the footer or scrolling it into view calls onLoadMore. Each stays in progress until stopRefresh() or
 * stopLoadMore(). Both are off until enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    // The header grows by the drag distance divided by this, so it trails the finger.
    private static final float OFFSET_RATIO = 1.8f;

    private TextView headerView;
    private TextView footerView;
    // Header height from which a release refreshes, and the height it keeps while refreshing.
    private int refreshHeight;
    /**
     * The header's current height in px; 0 means closed.
     */
    private int headerHeight;
    /**
     * -1 means no drag is in progress. It is reset by every action other than down and move.
     */
    private float lastY = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean footerInView;

    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;

    private IXListViewListener xListViewListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp serves as both the refresh threshold and the footer's height.
        refreshHeight = DensityUtils.dip2px(context, 50);

        // Each text sits in a container: the list measures a row at its own height, so the
        // header shows as tall as its text's layout height (0 when closed).
        LinearLayout headerLayout = new LinearLayout(context);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header is closed.
        headerLayout.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on it are not reported as item clicks.
        addHeaderView(headerLayout, null, false);

        LinearLayout footerLayout = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.xlistview_footer_more);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerLayout.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
        // Not selectable either, so only the footer's own click handler hears taps.
        addFooterView(footerLayout, null, false);

        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Hiding the text leaves its empty container in the list.
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        // Closes the header at once, with no animation, and puts back the pull text.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(R.string.xlistview_footer_more);
    }

    /**
     * Must be set before refresh or load more is enabled, since both call it without a null check.
     */
    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event may have gone to a row, so the first event seen here starts the drag.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A closed header opens only on a downward move. Once open, upward moves shrink it
                // too.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // For example, a 90 px move changes the height by 90 / 1.8 = 50 px.
                    // setHeaderHeight floors the result at 0.
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RATIO));
                }
                break;
            // Every other action, up and cancel among them, ends the drag.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    if (headerHeight >= refreshHeight) {
                        refreshing = true;
                        // Snaps to the threshold height and keeps it until stopRefresh.
                        setHeaderHeight(refreshHeight);
                        headerView.setText(R.string.xlistview_header_refreshing);
                        xListViewListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Passed on in every case, so rows still get their taps.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.height = headerHeight;
        headerView.setLayoutParams(params);
        // While refreshing, the refreshing text stays whatever the height.
        if (!refreshing) {
            headerView.setText(headerHeight >= refreshHeight
                    ? R.string.xlistview_header_release : R.string.xlistview_header_pull);
        }
    }

    private void startLoadMore() {
        // A second request while one is in progress is dropped; only stopLoadMore allows another.
        if (loading) {
            return;
        }
        loading = true;
        footerView.setText(R.string.xlistview_footer_loading);
        xListViewListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept for onScroll, which asks for more only during a scroll by the user.
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A scroll by the user that brings the footer into view asks for more; a list short enough
        // to show its footer all along loads more only on a tap.
        boolean inView = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (inView && !footerInView && scrollState != SCROLL_STATE_IDLE && pullLoadEnable) {
            startLoadMore();
        }
        // Remembered so that only the moment the footer comes into view triggers a load, not every
        // scroll while it stays in view.
        footerInView = inView;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
