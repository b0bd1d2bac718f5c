/*
 * Lists promotions fetched from the server and posts a tapped one on the EventBus. onCreate puts a
 * listener into the single slot of the AppDataManager singleton, so a sign-in can run
 * loadActivitys again, and onDestroy empties that slot only if it still holds this fragment's
 * listener. onCreateView builds the adapter and makes the first request, and loadActivitys needs
 * that adapter to be set when a response arrives.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.valvavo.ucarselfdrive.bean.response.MainActivitysResponse;
import com.valvavo.ucarselfdrive.manager.ActivitysUpdateListener;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import org.greenrobot.eventbus.EventBus;

/**
 * 分时用车 while the operator has time-share closed: says so and lists the promotions; a tapped
 * promotion is posted on the EventBus for the main page to open. The list is loaded again when
 * the user signs in (ActivitysUpdateListener).
 */
public class TimeFragment extends BaseFragment {

    private ActivitysAdapter adapter;
    /**
     * Kept so that onDestroy can compare by identity and leave in place a listener that another
     * instance registered.
     */
    private ActivitysUpdateListener activitysUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitysUpdateListener = new ActivitysUpdateListener() {
            @Override
            public void updateActivitys() {
                loadActivitys();
            }
        };
        // The slot holds one listener, so the fragment created last wins and an earlier one stops
        // hearing sign-ins.
        AppDataManager.getInstance().setActivitysUpdateListener(activitysUpdateListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_time_activities);
        // Shown while the adapter is empty, which includes the time before the first response and
        // the case where the server returns no items.
        listView.setEmptyView(view.findViewById(R.id.tv_time_no_activity));
        adapter = new ActivitysAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Posts the MainActivitysBean itself, and EventBus hands it to the subscribers
                // registered for that type.
                EventBus.getDefault().post(adapter.getItem(position));
            }
        });
        // Runs each time the view is built, so a rebuilt view loads the list again.
        loadActivitys();
        return view;
    }

    private void loadActivitys() {
        BaseRequestParams params = new BaseRequestParams();
        UserManager.fillUser(params);
        NetworkManager.getInstance().sendRequest(params, ApiConstants.MAIN_ACTIVITIES, MainActivitysResponse.class,
                new ResultCallBack<MainActivitysResponse>() {
                    @Override
                    public void onDataReturn(MainActivitysResponse response) {
                        // On a failed response nothing changes, and the list keeps its earlier
                        // items.
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            adapter.setData(response.getData());
                            // Without this call the ListView keeps drawing the old rows.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If another TimeFragment registered after this one, its listener stays; clearing the slot
        // every time would cut that fragment off from sign-in reloads.
        if (AppDataManager.getInstance().getActivitysUpdateListener() == activitysUpdateListener) {
            AppDataManager.getInstance().setActivitysUpdateListener(null);
        }
    }

    /** The promotions by title. */
    private static class ActivitysAdapter extends BaseListAdapter<MainActivitysBean> {

        ActivitysAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when none is being recycled, and a recycled row just gets
                // the new title.
                convertView = View.inflate(context, R.layout.fragment_time_activity_item, null);
            }
            ((TextView) convertView.findViewById(R.id.tv_time_activity_title)).setText(list.get(position).getTitle());
            return convertView;
        }
    }
}
