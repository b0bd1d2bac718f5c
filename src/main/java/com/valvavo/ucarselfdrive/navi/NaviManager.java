package com.valvavo.ucarselfdrive.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.valvavo.ucarselfdrive.utils.AppConstants;

import java.util.Locale;

/**
 * Routes from the user to a place (the booked car, a site): the driving and walking routes are
 * searched on the map server, and navigation is handed to a map app.
 */
public class NaviManager {

    /** The route search mode of the route to the booked car (RouteSearchCallback). */
    private static final int ROUTE_MODE_BOOKED_CAR = 1;

    private static NaviManager instance;

    private Context context;

    public static synchronized NaviManager getInstance() {
        if (instance == null) {
            instance = new NaviManager();
        }
        return instance;
    }

    /**
     * Must run before any route search: routeSearch() builds RouteSearch with this context, which
     * is null until then.
     */
    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    /**
     * Searches the driving and the walking route from the user's last position to the place; the
     * answers go to AppDataManager's RouteSearchCallback with mode 1.
     */
    public void searchRoute(LatLng to) {
        RouteSearch.FromAndTo fromAndTo = fromUser(to);
        RouteSearch routeSearch = routeSearch();
        // Drive and walk are two separate asynchronous searches; their answers may arrive in
        // either order.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
    }

    /** Searches only the walking route from the user's last position to the place; the answer goes as in searchRoute. */
    public void searchWalkRoute(LatLng to) {
        routeSearch().calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromUser(to), RouteSearch.WalkDefault));
    }

    private static RouteSearch.FromAndTo fromUser(LatLng to) {
        LastLocation from = LocationAndMapManager.getInstance().getLastLocation();
        // The start is the last location LocationAndMapManager kept, not a fresh fix.
        return new RouteSearch.FromAndTo(new LatLonPoint(from.getLastLat(), from.getLastLon()),
                new LatLonPoint(to.latitude, to.longitude));
    }

    /** A route search whose answers go to AppDataManager's RouteSearchCallback with mode 1. */
    private RouteSearch routeSearch() {
        // Each call makes a new search with its own listener; the callback is looked up when the
        // answer arrives, so one set after the search still hears it.
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int code) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                RouteSearchCallback callback = AppDataManager.getInstance().getRouteSearchCallback();
                if (callback != null) {
                    callback.onDriveRouteSearched(result, code, ROUTE_MODE_BOOKED_CAR);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {
                RouteSearchCallback callback = AppDataManager.getInstance().getRouteSearchCallback();
                if (callback != null) {
                    callback.onWalkRouteSearched(result, code, ROUTE_MODE_BOOKED_CAR);
                }
            }
        });
        return routeSearch;
    }

    /**
     * Hands the drive to the place to a map app: AMap's navigation when it is installed, else any
     * app that shows a geo: point; then AppDataManager's NaviCallback hears it. Without a map app
     * the user is told so.
     */
    public void startNavi(Activity activity, LatLng to) {
        Intent intent;
        if (isInstalled(activity, AppConstants.AMAP_PACKAGE)) {
            String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            // Locale.US keeps a decimal point in %f, since a comma-decimal locale would break the
            // URI; %f gives six decimals, so 39.9042 becomes 39.904200.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,
                    "androidamap://navi?sourceApplication=%s&lat=%f&lon=%f&dev=0&style=2", Uri.encode(appName),
                    to.latitude, to.longitude)));
            // Pinned to AMap's package, so no app chooser is shown.
            intent.setPackage(AppConstants.AMAP_PACKAGE);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f",
                    to.latitude, to.longitude, to.latitude, to.longitude)));
        }
        // resolveActivity is null when nothing can take the intent, and startActivity would then
        // throw.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.navi_no_map_app));
        } else {
            activity.startActivity(intent);
        }
        // Told even when no map app was found.
        if (AppDataManager.getInstance().getNaviCallback() != null) {
            AppDataManager.getInstance().getNaviCallback().onNaviFinished();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is not installed, which means false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
