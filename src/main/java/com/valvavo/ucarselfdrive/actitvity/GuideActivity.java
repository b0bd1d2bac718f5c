/*
 * Pages through a fixed array of string resources in a ViewPager and builds each page as a centred
 * TextView. The start button is shown only on the last page. The start button, the title back
 * arrow and the system back key all go through finishGuide, which reports the guide finished for
 * MainActivity to GuideManager before closing, so none of these exits skips that report.
 * startButton is looked up in initView and used in initListener, so initView has to run first.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.GuideManager;

/**
 * 功能：新手引导
 * The first-run guide of the main page: a few pages, the last with a button. Closing it (that
 * button or back) ends the guide, which lets the main page start locating.
 */
public class GuideActivity extends TitleActivity {

    /**
     * The length and order of this array fix the number of pages and which page shows the start
     * button: with three entries, the button appears on position 2.
     */
    private static final int[] PAGES = {R.string.guide_page_find, R.string.guide_page_use, R.string.guide_page_return};

    private View startButton;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.guide_title);
        startButton = findViewById(R.id.btn_guide_start);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide_pages);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                // Padding here is in raw pixels, while setTextSize(float) takes the 20 in scaled
                // pixels.
                page.setPadding(48, 0, 48, 0);
                page.setTextSize(20);
                page.setTextColor(getResources().getColor(R.color.color_photo_text));
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires only on page changes, so the button's state on the first
                // page comes from the layout. INVISIBLE, unlike GONE, keeps the button's space.
                startButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void initListener() {
        // Calling super keeps the listeners TitleActivity installs. The back action it offers is
        // routed through the onTitleBack override below.
        super.initListener();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    @Override
    protected void onTitleBack() {
        finishGuide();
    }

    /**
     * super is not called, so back never closes the screen without going through finishGuide.
     */
    @Override
    public void onBackPressed() {
        finishGuide();
    }

    private void finishGuide() {
        GuideManager.getInstance().onGuideFinished(MainActivity.class.getName());
        finish();
    }
}
