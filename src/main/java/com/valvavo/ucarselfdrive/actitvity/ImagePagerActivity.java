/*
 * Reads a list of image URLs and a start index from the intent, using AppConstants keys. It feeds
 * them to a ViewPager whose adapter creates one ImageView per page on demand and loads that page's
 * URL into it through NetworkManager, passing the same placeholder drawable in both image
 * arguments. Each page is removed again when the pager discards it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.volley.toolbox.j;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.utils.AppConstants;

import java.util.ArrayList;

/**
 * 功能：查看大图
 * Shows the pictures of "image_urls" one per page, swiping between them, starting at page
 * "image_index" (the pager keeps it within the pages there are).
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Kept as a field because the adapter reads it on every page request. A missing extra leaves
     * it null, and getCount then throws.
     */
    private ArrayList<String> imageUrls;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initView() {
        imageUrls = getIntent().getStringArrayListExtra(AppConstants.IMAGE_URLS_KEY);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, because instantiateItem returns the
                // ImageView it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                // FIT_CENTER scales the whole picture into the page and keeps its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                NetworkManager.getInstance().loadImage(imageUrls.get(position), imageView,
                        R.drawable.must_upimage_background, R.drawable.must_upimage_background, j.ORIGINAL);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index has pages to refer to. Without the extra, the first
        // image is shown.
        pager.setCurrentItem(getIntent().getIntExtra(AppConstants.IMAGE_INDEX_KEY, 0));
    }

    @Override
    public void initListener() {
    }
}
