/*
 * Shows a title, a name field and a result list. The search button trims the name and starts an
 * asynchronous geocode query; the callback replaces the results list and fills the adapter with
 * one row per address, each row showing the searched name over the address that results holds at
 * the same position. Tapping a row builds a PoiInfo from the searched name and that address's
 * coordinates, passes it with the caller's type to the registered POI listener, and closes the
 * screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点: looks up the place typed by name through the geocoder and lists what it found; the
 * place tapped goes back through LibListenerManager's OnPoiSelectListener, with the
 * "poi_choose_type_key" the screen was started with, and the screen closes.
 */
public class SearchAddressActivity extends BaseActivity {

    private EditText nameInput;
    private ListView resultList;
    private ArrayAdapter<String> resultAdapter;
    /**
     * Replaced, not cleared, on each search; it must stay the same size as the adapter, since rows
     * and taps index it by position.
     */
    private List<GeocodeAddress> results = new ArrayList<GeocodeAddress>();
    /**
     * Set only when a search returns, so it names the listed results even if the field has been
     * edited since.
     */
    private String searchedName;

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.search_address_title_str);
        nameInput = (EditText) findViewById(R.id.et_search_name);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        // The adapter holds only the name for text1; text2 is filled from results at the same
        // position.
        resultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText(results.get(position).getFormatAddress());
                return view;
            }
        };
        resultList.setAdapter(resultAdapter);
    }

    @Override
    public void initListener() {
        // Going back closes the screen without telling any listener.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of spaces only counts as empty and starts no search.
                search(nameInput.getText().toString().trim());
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's position indexes results directly, since row i was added for address
                // i.
                GeocodeAddress place = results.get(position);
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setPoiTitle(searchedName);
                poiInfo.setPoiAddress(place.getFormatAddress());
                poiInfo.setPoiLat(place.getLatLonPoint().getLatitude());
                poiInfo.setPoiLon(place.getLatLonPoint().getLongitude());
                // Without a registered listener the choice is dropped, but the screen still
                // closes.
                if (LibListenerManager.getInstance().getOnPoiSelectListener() != null) {
                    LibListenerManager.getInstance().getOnPoiSelectListener()
                            .onPoiSelected(poiInfo, getIntent().getIntExtra("poi_choose_type_key", 0));
                }
                finish();
            }
        });
    }

    private void search(final String name) {
        // An empty name starts no query and shows no loading dialog.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // Dismissed only in onGeocodeSearched, once the query returns.
        showLoadingDialog("");
        GeocodeSearch geocodeSearch = new GeocodeSearch();
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                dismissLoadingDialog();
                searchedName = name;
                // The new list replaces the old one before the adapter is rebuilt, so positions
                // match again.
                results = result.getGeocodeAddressList();
                resultAdapter.clear();
                // One copy of the name per address: a search for "Station" with 3 addresses gives
                // three rows titled "Station", each over a different address.
                for (int i = 0; i < results.size(); i++) {
                    resultAdapter.add(name);
                }
                // No addresses leaves the list empty and shows a toast instead.
                if (results.isEmpty()) {
                    ToastUtils.showToast(SearchAddressActivity.this, getString(R.string.search_address_no_result_str));
                }
            }
        });
        // Returns at once; the result arrives later in onGeocodeSearched.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(name, ""));
    }
}
