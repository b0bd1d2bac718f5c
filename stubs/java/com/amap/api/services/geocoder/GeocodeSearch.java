// Stand-in for the AMap SDK's GeocodeSearch, the map server's geocoder: the address of a point is
// made from its coordinates; a name is looked up in a small table of Beijing places. Asynchronous
// answers arrive on the main looper, as the SDK's do.
package com.amap.api.services.geocoder;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeocodeSearch {
    /** The SDK's result code for a search that succeeded. */
    private static final int CODE_SUCCESS = 1000;

    private OnGeocodeSearchListener listener;

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(LatLonPoint point) {
        return new RegeocodeAddress(String.format(Locale.US, "位置(%.5f, %.5f)",
                point.getLatitude(), point.getLongitude()));
    }

    public void getFromLocationAsyn(LatLonPoint point) {
        final RegeocodeResult result = new RegeocodeResult(getFromLocation(point));
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(result, CODE_SUCCESS);
            }
        });
    }

    /** The places the name search knows: name, address, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"天安门", "北京市东城区东长安街天安门", 39.908692, 116.397477},
            {"王府井", "北京市东城区王府井大街", 39.914090, 116.410900},
            {"北京站", "北京市东城区毛家湾胡同甲13号北京站", 39.902780, 116.427140},
            {"北京西站", "北京市丰台区莲花池东路118号北京西站", 39.894870, 116.321990},
            {"北京南站", "北京市丰台区永外大街车站路12号北京南站", 39.865200, 116.378900},
            {"国贸", "北京市朝阳区建国门外大街1号国贸", 39.908300, 116.460200},
            {"三里屯", "北京市朝阳区三里屯路三里屯", 39.933600, 116.454700},
            {"中关村", "北京市海淀区中关村大街中关村", 39.983700, 116.316200},
            {"鸟巢", "北京市朝阳区国家体育场南路1号鸟巢", 39.992900, 116.396600},
            {"首都机场", "北京市顺义区首都机场路首都国际机场", 40.079900, 116.603100},
    };

    /**
     * The places of a name: a name holding two decimal numbers ("lat, lon", as the addresses
     * above are written) is that point; any other name finds the known places whose name holds it
     * or is held in it (none: an empty list).
     */
    private List<GeocodeAddress> getFromLocationName(GeocodeQuery query) {
        String name = query.getLocationName();
        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        if (name == null || name.trim().isEmpty()) {
            return addresses;
        }
        name = name.trim();
        Matcher numbers = Pattern.compile("(-?\\d+\\.\\d+)\\s*,\\s*(-?\\d+\\.\\d+)").matcher(name);
        if (numbers.find()) {
            LatLonPoint point = new LatLonPoint(Double.parseDouble(numbers.group(1)), Double.parseDouble(numbers.group(2)));
            addresses.add(new GeocodeAddress(getFromLocation(point).getFormatAddress(), point));
            return addresses;
        }
        for (Object[] place : PLACES) {
            String placeName = (String) place[0];
            if (placeName.contains(name) || name.contains(placeName)) {
                addresses.add(new GeocodeAddress((String) place[1], new LatLonPoint((Double) place[2], (Double) place[3])));
            }
        }
        return addresses;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final GeocodeResult result = new GeocodeResult(getFromLocationName(query));
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGeocodeSearched(result, CODE_SUCCESS);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
