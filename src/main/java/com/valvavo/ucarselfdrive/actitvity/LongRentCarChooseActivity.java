/*
 * Lists car types that can be rented long-term for a city operator and time span taken from the
 * intent, and passes the picked type on to the next booking step. loadCarList is the one loader:
 * it runs at start, on pull-to-refresh, on a refresh from the operator listener and after a new
 * time span is chosen. rentParams is the shared state: an item tap writes the chosen car into it,
 * and time selection rewrites its begin and end times before reloading. Tapping an item needs a
 * login; if the user is not logged in, the same action waits for a login success callback.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.LongRentCarAdapter;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentCarChooseListRequest;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarChooseListResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentCarOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

public class LongRentCarChooseActivity extends BaseActivity {

    /**
     * Pull-to-refresh list; a refresh reloads the whole list.
     */
    private XListView carListView;

    private LongRentCarAdapter carAdapter;

    private ShortRentDataParams rentParams;

    /**
     * Reused for every calendar request; each time, its fields are overwritten from rentParams
     * before it is sent.
     */
    private RentCarTimeInfo selectedTimeInfo = new RentCarTimeInfo();

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_long_rent_car_choose_layout;
    }

    @Override
    public void initView() {
        carAdapter = new LongRentCarAdapter(this);
        carListView = (XListView) findViewById(R.id.xl_list_car_choose);
        ((TextView)findViewById(R.id.tv_title)).setText("选择车型");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        // Must hold the city operator and the begin and end times, because loadCarList reads them
        // at once.
        rentParams = (ShortRentDataParams) getIntent().getSerializableExtra("short_params");
        carListView.setAdapter(carAdapter);
        carListView.setPullRefreshEnable(true);
        loadCarList();
    }

    /**
     * Sends the city operator and times, plus phone and user id for a logged-in user; a successful
     * reply with data replaces the adapter's rows.
     */
    private void loadCarList(){
        LongRentCarChooseListRequest request = new LongRentCarChooseListRequest();
        request.setCityOperatorId(rentParams.getCityOperatorId());
        request.setBeginTime(rentParams.getBeginTime());
        request.setEndTime(rentParams.getEndTime());
        if(UserManager.getInstance().isLogin()){
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        // The blocking dialog appears only while the list is empty; a reload over rows already
        // shown opens no dialog.
        if(carAdapter.isEmpty()){
            showLoadingDialog("");
        }
        NetworkManager.getInstance().sendRequest(request, ApiConstants.LONG_RENT_CAR_CHOOSE_LIST, LongRentCarChooseListResponse.class, new ResultCallBack<LongRentCarChooseListResponse>() {
            @Override
            public void onDataReturn(LongRentCarChooseListResponse response) {
                dismissLoadingDialog();
                // Called on every reply, so the refresh state ends even when the request fails.
                carListView.stopRefresh();
                if(NetworkManager.getInstance().isSuccess(response)){
                    // An empty or missing list clears the previous rows, so no car of the old times
                    // stays bookable.
                    if(response.getData()!=null){
                        carAdapter.setData(response.getData().getLongRentCarList());
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final LongRentCarInfo carInfo = (LongRentCarInfo) parent.getItemAtPosition(position);
                if (UserDataHelper.getInstance(LongRentCarChooseActivity.this).checkLogin(LongRentCarChooseActivity.this)) {
                    // Items whose isNoCanCanBook is true are ignored. For any other item, the car
                    // type id, distance limit and name go into rentParams, which is then passed on
                    // as short_params.
                    if (carInfo != null && !carInfo.isNoCanCanBook()) {
                        Intent intent = new Intent(LongRentCarChooseActivity.this, FreeLongOfficeActivity.class);
                        rentParams.setCarTypeId(carInfo.getCarTypeId());
                        rentParams.setLimitKm(carInfo.getDistanceLimted());
                        rentParams.setChoseCarName(carInfo.getCarName());
                        intent.putExtra("short_params", rentParams);
                        startActivity(intent);
                    }
                } else {
                    // After login the same item is opened, with the same check that it can be
                    // booked; carInfo is captured as final for this callback.
                    AppDataManager.getInstance().addOnLoginSucessListener(new OnLoginSucessListener() {
                        @Override
                        public void onLoginSucess() {
                            if (!ActivityUtils.isFinished(LongRentCarChooseActivity.this) && carInfo != null && !carInfo.isNoCanCanBook()) {
                                Intent intent = new Intent(LongRentCarChooseActivity.this, FreeLongOfficeActivity.class);
                                rentParams.setCarTypeId(carInfo.getCarTypeId());
                                rentParams.setLimitKm(carInfo.getDistanceLimted());
                                rentParams.setChoseCarName(carInfo.getCarName());
                                intent.putExtra("short_params", rentParams);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        // Lets other screens drive this one: close it after an order is submitted, open the month
        // calendar for a car, or reload the list.
        AppDataManager.getInstance().setOnLongRentCarOperatorListener(new OnLongRentCarOperatorListener() {
            @Override
            public void onOrderSubmited() {
                if(!ActivityUtils.isFinished(LongRentCarChooseActivity.this)) {
                    finish();
                }
            }

            @Override
            public void showLongRentCarCalendar(LongRentCarInfo carInfo) {
                Intent intent = new Intent(LongRentCarChooseActivity.this, MonthTimeBrowseActivity.class);
                intent.putExtra("carTypeId", carInfo.getCarTypeId());
                intent.putExtra("cityOperatorId", rentParams.getCityOperatorId());
                selectedTimeInfo.setActivityId(rentParams.getChoseActivityId());
                // Each time is split at character 10: the first 10 characters are the date, and
                // the rest, trimmed, is the time. For a value of the form yyyy-MM-dd HH:mm:ss this
                // gives yyyy-MM-dd and HH:mm:ss. The pick time is taken only from the end time.
                selectedTimeInfo.setEndDate(rentParams.getEndTime().substring(0, 10));
                selectedTimeInfo.setPickTime(rentParams.getEndTime().substring(10, rentParams.getEndTime().length()).trim());
                selectedTimeInfo.setStartDate(rentParams.getBeginTime().substring(0, 10));
                selectedTimeInfo.setSendCarService(rentParams.getSendCarService());
                selectedTimeInfo.setTakeCarService(rentParams.getTakeCarService());
                intent.putExtra("selectRentCarTimeInfo", selectedTimeInfo);
                startActivity(intent);
            }

            @Override
            public void onRefresh() {
                loadCarList();
            }
        });
        AppDataManager.getInstance().setOnLongRentTimeSelectListener(new OnLongRentTimeSelectListener() {
            @Override
            public void onTimeSelected(RentCarTimeInfo longRentTimeInfo) {
                // Both ends use the same pick time with seconds of 00. For example, start date D,
                // end date E and pick time HH:mm give D HH:mm:00 and E HH:mm:00, and then the list
                // reloads for the new span.
                rentParams.setBeginTime(longRentTimeInfo.getStartDate() + " " + longRentTimeInfo.getPickTime() + ":00");
                rentParams.setEndTime(longRentTimeInfo.getEndDate() + " " + longRentTimeInfo.getPickTime() + ":00");
                loadCarList();
            }
        });
        // Pull-to-refresh reloads the list; load-more does nothing.
        carListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadCarList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
}
