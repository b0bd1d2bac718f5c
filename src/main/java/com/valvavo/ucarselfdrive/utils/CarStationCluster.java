/*
 * Merges one or more car-station markers into a single map marker whose icon shows the summed car
 * count. The constructor seeds the cluster from a first station, fixes a screen-space box around
 * it and builds the first icon. addStation adds later stations and raises the count and the
 * arcfox, company and activity flags, and updateCluster must then run to move the marker to the
 * mean position and redraw its icon. createCountView and createMarkerIcon inflate the same layout,
 * pick an image by flag priority and measure the count badge into infoWindowOffset, which a
 * one-station cluster also writes back to its station. viewToBitmap renders either view into a
 * bitmap.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.utils.DensityUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.CarStation;

import java.util.ArrayList;

public class CarStationCluster {

    private Context context;
    private MarkerOptions markerOptions;
    /**
     * True only while the cluster holds a single station that reports isCarStation. addStation
     * clears it, and while it is true both icon builders hide the count badge.
     */
    private boolean isCarStation = false;
    /**
     * A screen-space square around the first station, converted to map coordinates once in the
     * constructor. addStation does not widen it, and it does not follow later zoom changes.
     */
    private LatLngBounds bounds;
    private ArrayList<MarkerOptions> clusterOptions;
    private int boundsPadding = 16;
    /**
     * Collects the position of every added marker, unlike bounds, so it spans all stations in the
     * cluster.
     */
    private ClusterBoundsHolder boundsHolder = new ClusterBoundsHolder();
    /**
     * Each of these flags becomes true once any station in the cluster reports it, and nothing
     * here resets it to false.
     */
    private boolean hasCompanyCar = false;
    private boolean hasArcfoxCar = false;
    private boolean hasActivityCar = false;


    /**
     * Sum of getCarNumber over all stations. The icons show it capped at 99 with the plus view.
     */
    private int carNumber = 0;

    /**
     * True until addStation runs. Only while it is true do the icon builders write the badge
     * offset back to stations.get(0).
     */
    private boolean isFirst = true;

    /**
     * Half of the badge width minus 20dp, recomputed every time an icon is built. The constructor
     * reads it to offset the info window.
     */
    private int infoWindowOffset = 0;
    private ArrayList<CarStation> stations = new ArrayList<>();

    /**
     * 创建第一个entity
     */
    public CarStationCluster(Context context, MarkerOptions options, CarStation carStation, Projection projection) {

        this.context = context;
        stations.add(carStation);
        isFirst = true;
        isCarStation = carStation.isCarStation();
        carNumber = carStation.getCarNumber();

        // 28dp in pixels replaces the field default of 16. At density 2 this is 56px, so the box
        // is 112px square and centred on the marker.
        boundsPadding = DensityUtils.dip2px(context, 28);
        Point centerPoint = projection.toScreenLocation(options.getPosition());
        // Screen y grows downward, so the south-west corner takes +padding on y and the north-east
        // corner takes -padding.
        Point southwestPoint = new Point(centerPoint.x - boundsPadding, centerPoint.y + boundsPadding);
        Point northeastPoint = new Point(centerPoint.x + boundsPadding, centerPoint.y - boundsPadding);


        LatLng southwest = projection.fromScreenLocation(southwestPoint);
        LatLng northeast = projection.fromScreenLocation(northeastPoint);
        bounds = new LatLngBounds(southwest, northeast);

        if (carStation != null) {
            if (carStation.isArcfoxCar()) {
                hasArcfoxCar = true;
            }

            if (carStation.isCompanyCar()) {
                hasCompanyCar = true;
            }

            if (carStation.isActivityCar()) {
                hasActivityCar = true;
            }
        }

        markerOptions = new MarkerOptions();
        markerOptions.anchor(0.42f, 0.93f);
        markerOptions.position(options.getPosition());
        markerOptions.title(options.getTitle());
        markerOptions.snippet(options.getSnippet());
        // Building the icon runs createCountView, which sets infoWindowOffset, so this call must
        // stay before the next line that reads it.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(createCountView(carNumber))));
        // Shifts the info window left by the badge offset and down by 13dp.
        markerOptions.setInfoWindowOffset(-infoWindowOffset, DensityUtils.dip2px(context, 13));

        clusterOptions = new ArrayList<>();
        // The caller's options are kept for averaging in updateCluster. markerOptions is a
        // separate object that receives the cluster's position, title and icon.
        clusterOptions.add(options);
        boundsHolder.getBuilder().include(options.getPosition());
    }

    public void addStation(MarkerOptions options, CarStation carStation) {
        // Once a second station joins, the cluster no longer counts as a single station: the count
        // badge shows, and the offset is no longer copied to the first station.
        isFirst = false;
        isCarStation = false;
        stations.add(carStation);
        // Only the count, the lists and the flags change here. The marker's position, title and
        // icon stay as they were until updateCluster runs.
        carNumber += carStation.getCarNumber();

        clusterOptions.add(options);
        boundsHolder.getBuilder().include(options.getPosition());

        if (carStation != null) {
            if (carStation.isArcfoxCar()) {
                hasArcfoxCar = true;
            }

            if (carStation.isCompanyCar()) {
                hasCompanyCar = true;
            }

            if (carStation.isActivityCar()) {
                hasActivityCar = true;
            }
        }

    }

    /**
     * 更新聚合类的信息
     */
    public void updateCluster() {

        //Marker 总数
        int size = clusterOptions.size();
        double aveLat = 0, aveLon = 0;
        String clusterTitle = "";
        String markerTitles = "";
        // With more than one marker, the titles accumulate with a trailing separator. For titles A
        // and B, clusterTitle becomes "A,B,", markerTitles becomes "A\nB\n" and the title set
        // below is "Cluster_2A,B,". With one marker, both hold just that marker's title.
        for (MarkerOptions markerOptions : clusterOptions) {
            aveLat += markerOptions.getPosition().latitude;
            aveLon += markerOptions.getPosition().longitude;
            markerTitles = size > 1 ? markerTitles + markerOptions.getTitle() + "\n" : markerOptions.getTitle();
            clusterTitle = size > 1 ? clusterTitle + markerOptions.getTitle() + "," : markerOptions.getTitle();
        }
        // 上边多添加一个item，那么这里的平均坐标也要更新
        markerOptions.anchor(0.42f, 0.93f);

        // Arithmetic mean of the latitudes and longitudes. size is at least 1 because the
        // constructor always adds the first options, so this never divides by zero.
        markerOptions.position(new LatLng(aveLat / size, aveLon / size));
        if (size > 1) {
            markerOptions.title("Cluster_" + size + clusterTitle);
        } else {
            markerOptions.title(clusterTitle);
        }
        markerOptions.snippet(markerTitles);
        // Rebuilds the icon from the current summed carNumber and flags, which also recomputes
        // infoWindowOffset.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(createCountView(carNumber))));
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    /**
     * Replaces the object that getMarkerOptions returns; updateCluster then writes into the new
     * object.
     */
    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    /**
     * create the number icon
     */
    public View createCountView(int count) {
        // The last setImageResource call wins. The company image beats everything, then arcfox
        // with or without the activity variant, then activity alone. With no flag set, the
        // layout's own image stays.
        View mContentView = View.inflate(context, R.layout.car_station_layout, null);
        ImageView iv_car_icon = (ImageView) mContentView.findViewById(R.id.iv_car_icon);
        LinearLayout ll_car_station_number_layout = (LinearLayout) mContentView.findViewById(R.id.ll_car_station_number_layout);
        if (hasArcfoxCar()) {
            iv_car_icon.setImageResource(R.drawable.marker_car_lite_normal);
            if (hasActivityCar()) {
                iv_car_icon.setImageResource(R.drawable.marker_car_lite_activity_car_normal);
            }
        } else if (hasActivityCar()) {
            iv_car_icon.setImageResource(R.drawable.marker_car_activity_car_normal);
        }

        if (hasCompanyCar()) {
            iv_car_icon.setImageResource(R.drawable.marker_car_for_company_normal);
        }

        ll_car_station_number_layout.setVisibility(View.VISIBLE);
        TextView carNumber = (TextView) mContentView.findViewById(R.id.tv_car_number);
        TextView tv_plus_symbol = (TextView) mContentView.findViewById(R.id.tv_plus_symbol);

        // Counts of 100 or more show "99" with tv_plus_symbol visible, so 150 displays 99 plus
        // that view. Below 100 the exact number shows and the plus view is gone.
        if (count >= 100) {
            carNumber.setText("99");
            tv_plus_symbol.setVisibility(View.VISIBLE);
        } else {
            carNumber.setText(String.valueOf(count));
            tv_plus_symbol.setVisibility(View.GONE);
        }

        if (isCarStation) {
            ll_car_station_number_layout.setVisibility(View.GONE);
        } else {
            ll_car_station_number_layout.setVisibility(View.VISIBLE);
        }

        // The badge is measured with unspecified specs to get its natural width before any layout.
        // A 60px badge at density 2 gives (60 - 40) / 2 = 10 by integer division, and the result
        // goes negative when the badge is narrower than 20dp.
        ll_car_station_number_layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        infoWindowOffset = (ll_car_station_number_layout.getMeasuredWidth() - DensityUtils.dip2px(context, 20))
                / 2;
        if (isFirst()) {
            stations.get(0).setPartInfoNumberViewWidth(infoWindowOffset);
        }
        return mContentView;
    }

    /**
     * The view is never attached to a window, so it needs layout params, a measure and a layout
     * here before draw. Without them its measured size stays zero, and Bitmap.createBitmap rejects
     * a zero width or height.
     */
    private Bitmap viewToBitmap(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Same flow as createCountView, but with selected and unselected images and reading the summed
     * carNumber field instead of a count argument. Later calls override earlier ones, so company
     * beats arcfox, which beats the plain car, and within each group the activity variant wins.
     */
    public BitmapDescriptor createMarkerIcon(boolean isSelected) {
        View mContentView = View.inflate(context, R.layout.car_station_layout, null);
        ImageView iv_car_icon = (ImageView) mContentView.findViewById(R.id.iv_car_icon);
        LinearLayout ll_car_station_number_layout = (LinearLayout) mContentView.findViewById(R.id.ll_car_station_number_layout);
        ll_car_station_number_layout.setVisibility(View.VISIBLE);
        if (isSelected) {
            iv_car_icon.setImageResource(R.drawable.marker_car_normal_bigger);
            if (hasActivityCar()) {
                iv_car_icon.setImageResource(R.drawable.marker_car_activity_car_select);
            }
        } else {
            iv_car_icon.setImageResource(R.drawable.marker_car_normal);
            if (hasActivityCar()) {
                iv_car_icon.setImageResource(R.drawable.marker_car_activity_car_normal);
            }
        }

        if (hasArcfoxCar()) {
            if (isSelected) {
                iv_car_icon.setImageResource(R.drawable.marker_car_lite_normal_bigger);
                if (hasActivityCar()) {
                    iv_car_icon.setImageResource(R.drawable.marker_car_lite_activity_car_selected);
                }
            } else {
                iv_car_icon.setImageResource(R.drawable.marker_car_lite_normal);
                if (hasActivityCar()) {
                    iv_car_icon.setImageResource(R.drawable.marker_car_lite_activity_car_normal);
                }
            }
        }
        if (hasCompanyCar()) {
            if (isSelected) {
                iv_car_icon.setImageResource(R.drawable.marker_car_for_company_normal_bigger);
                if (hasActivityCar()) {
                    iv_car_icon.setImageResource(R.drawable.marker_car_for_company_activity_bigger);
                }
            } else {
                iv_car_icon.setImageResource(R.drawable.marker_car_for_company_normal);
                if (hasActivityCar()) {
                    iv_car_icon.setImageResource(R.drawable.marker_car_for_company_activity_normal);
                }
            }
        }
        TextView carNumber = (TextView) mContentView.findViewById(R.id.tv_car_number);
        TextView tv_plus_symbol = (TextView) mContentView.findViewById(R.id.tv_plus_symbol);

        if (this.carNumber >= 100) {
            carNumber.setText("99");
            tv_plus_symbol.setVisibility(View.VISIBLE);
        } else {
            carNumber.setText(this.carNumber + "");
            tv_plus_symbol.setVisibility(View.GONE);
        }

        if (isCarStation) {
            ll_car_station_number_layout.setVisibility(View.GONE);
        } else {
            ll_car_station_number_layout.setVisibility(View.VISIBLE);
        }

        ll_car_station_number_layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        infoWindowOffset = (ll_car_station_number_layout.getMeasuredWidth() - DensityUtils.dip2px(context, 20))
                / 2;
        if (isFirst()) {
            stations.get(0).setPartInfoNumberViewWidth(infoWindowOffset);
        }

        return BitmapDescriptorFactory.fromBitmap(viewToBitmap(mContentView));
    }


    /**
     * Wraps a LatLngBounds.Builder so callers can keep including points. The builder is created
     * once per cluster and shared through getBoundsHolder.
     */
    public class ClusterBoundsHolder {
        final LatLngBounds.Builder builder = LatLngBounds.builder();

        public LatLngBounds.Builder getBuilder() {
            return builder;
        }

    }

    public boolean hasCompanyCar() {
        return hasCompanyCar;
    }

    public boolean hasArcfoxCar() {
        return hasArcfoxCar;
    }

    public boolean hasActivityCar() {
        return hasActivityCar;
    }

    public int getSize() {
        return clusterOptions == null ? 0 : clusterOptions.size();
    }

    public ClusterBoundsHolder getBoundsHolder() {
        return boundsHolder;
    }

    /**
     * Returns the cluster's own list, so any change a caller makes affects the cluster.
     */
    public ArrayList<CarStation> getStations() {
        return stations;
    }

    public boolean isFirst() {
        return isFirst;
    }

}
