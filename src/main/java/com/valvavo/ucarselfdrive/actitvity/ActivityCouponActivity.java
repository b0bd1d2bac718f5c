/*
 * Offers a picker over the coupons passed in the intent, plus a trailing no-coupon entry. The
 * choice is delivered by posting the chosen Coupon on the default EventBus, so whoever opened this
 * screen must be subscribed to Coupon events to receive it. The back button closes the screen
 * without posting anything.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Coupon;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 功能：选择优惠券
 * Lists the coupons it was given ("coupons") and, last, "no coupon" (id "-100"). The pick is
 * posted on the EventBus and the screen closes.
 */
public class ActivityCouponActivity extends BaseActivity {

    private ArrayList<Coupon> coupons;
    private ListView couponListView;

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.coupon_choose_title);
        // Copies the extra into a new list, so adding the extra entry leaves the passed list
        // untouched. The "coupons" extra must be present, because the ArrayList constructor throws
        // on null.
        coupons = new ArrayList<Coupon>((ArrayList<Coupon>) getIntent().getSerializableExtra("coupons"));
        coupons.add(new Coupon("-100", getString(R.string.coupon_not_use)));
        ArrayList<String> titles = new ArrayList<String>();
        for (Coupon coupon : coupons) {
            titles.add(coupon.getTitle());
        }
        couponListView = (ListView) findViewById(R.id.lv_coupon);
        // titles is built in the same order as coupons, so a list position indexes both; with two
        // coupons, position 2 is the no-coupon entry.
        couponListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(coupons.get(position));
                finish();
            }
        });
    }
}
