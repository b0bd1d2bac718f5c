/*
 * Loads the bookings of one company car once, when the screen is built, and shows them in a list.
 * The request carries the user fields and the car id, and a loading dialog covers the call. The
 * reply either replaces the adapter's data or shows the server's message.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.ApplyRecordAdapter;
import com.valvavo.ucarselfdrive.bean.request.CompanyCarCalendarRequest;
import com.valvavo.ucarselfdrive.bean.response.CompanyCarCalendarResponse;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * 功能：用车日历
 * The periods a company car ("car_id") is already booked for (COMPANY_CAR_CALENDAR_URL).
 */
public class ApplyUseCarBookCalendarActivity extends TitleActivity {

    private ApplyRecordAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_use_car_book_calendar;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.apply_calendar_title);
        adapter = new ApplyRecordAdapter(this);
        ((ListView) findViewById(R.id.lv_apply_records)).setAdapter(adapter);
        // The car id comes from the "car_id" extra; getStringExtra gives null when that extra is
        // absent.
        loadBookings(getIntent().getStringExtra("car_id"));
    }

    private void loadBookings(String carId) {
        CompanyCarCalendarRequest request = new CompanyCarCalendarRequest();
        UserManager.fillUser(request);
        request.setCarId(carId);
        // The loading dialog is dismissed in both callbacks, so a reply or a failure removes it.
        showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(request, ApiConstants.COMPANY_CAR_CALENDAR_URL,
                CompanyCarCalendarResponse.class, new ResultCallBack<CompanyCarCalendarResponse>() {
                    @Override
                    public void onDataReturn(CompanyCarCalendarResponse response) {
                        dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            // Setting the data alone does not redraw the list;
                            // notifyDataSetChanged makes the ListView rebuild its rows.
                            adapter.setData(response.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // When the server marks the reply as failed, its message is shown and
                            // the list keeps its earlier rows.
                            ToastUtils.showToast(ApplyUseCarBookCalendarActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        // Keeps the callback's default error handling and then removes the dialog.
                        super.onError(error, message);
                        dismissLoadingDialog();
                    }
                });
    }
}
