/*
 * Builds a titleless dialog with a ViewPager over the given promotions. Each page is a TextView of
 * a promotion's title and posts that promotion's bean on the default EventBus when tapped. The
 * first time page 0 is created, the dialog calls OnPageLoadListener. A flag keeps that call to one
 * per dialog, even if the pager destroys and recreates page 0. The close button dismisses.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 功能：活动公告
 * The promotions, one page each (its title). A tap on a page posts its MainActivitysBean on the
 * EventBus, where the main page opens it. The OnPageLoadListener hears when the first page is
 * shown.
 */
public class NoticeDialog extends Dialog {

    private OnPageLoadListener onPageLoadListener;
    /**
     * Set on the first creation of page 0; later recreations of that page find it true and skip
     * the callback.
     */
    private boolean firstPageLoaded;

    public interface OnPageLoadListener {
        void onPageLoaded();
    }

    public NoticeDialog(Context context, final List<MainActivitysBean> activitys, OnPageLoadListener listener) {
        super(context);
        // Stored before the adapter is set, so it is in place whenever page 0 is created. It is
        // called without a null check, so a listener has to be passed.
        onPageLoadListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_notice_pages);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty list gives no pages, so page 0 is never created and onPageLoaded never
                // fires.
                return activitys.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Final so each page's click listener posts that page's own bean.
                final MainActivitysBean activity = activitys.get(position);
                TextView page = new TextView(getContext());
                page.setGravity(Gravity.CENTER);
                page.setPadding(24, 24, 24, 24);
                page.setTextSize(18);
                page.setTextColor(getContext().getResources().getColor(R.color.color_photo_text));
                page.setText(activity.getTitle());
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posting leaves the dialog open; only the close button dismisses it.
                        EventBus.getDefault().post(activity);
                    }
                });
                container.addView(page);
                // Other positions never trigger the callback. With the flag, swiping back to a
                // recreated page 0 does not trigger it again.
                if (position == 0 && !firstPageLoaded) {
                    firstPageLoaded = true;
                    onPageLoadListener.onPageLoaded();
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.tv_notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
