package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.DistanceUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.response.CarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CarStationCarsResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeSiteListResponse;
import com.valvavo.ucarselfdrive.bean.response.PartSiteListResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.valvavo.ucarselfdrive.utils.MarkerIconFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The data of the facilities near a place (cars, charging sites, parking sites) and the stations'
 * cars, loaded from the backend and handed to the listeners of the list screen; and the main
 * page's map layer: the stations and lone cars of one kind (clustered where they overlap on
 * screen), the charging sites (while the saved config shows them), the parking sites, the current
 * order's car and the walking route to it. Marker taps go to the OnMarkerClickedListener by what
 * the marker stands for.
 */
public class DataAndMarkerManager {

    /** How far from the place asked for stations are looked for, in metres. */
    private static final int SEARCH_RADIUS = 5000;
    /** How far the user moves before the stations follow (while auto refresh is on), in metres. */
    private static final int RELOAD_DISTANCE = 1000;
    /** Half the side of the screen square a cluster gathers markers in (CarStationCluster's), in dp. */
    private static final int CLUSTER_PADDING_DP = 28;
    /**
     * The camera move in clusterToCar, in milliseconds.
     */
    private static final long CLUSTER_MOVE_DURATION = 500;
    /** The map server's code for a route search that succeeded. */
    private static final int ROUTE_CODE_SUCCESS = 1000;
    /**
     * The walking route line's width in pixels and its colour.
     */
    private static final float ROUTE_WIDTH = 12f;
    private static final int ROUTE_COLOR = Color.parseColor("#2E9E5B");

    private static DataAndMarkerManager instance;

    private boolean facilitiesListShowing;
    private boolean followCurrentLocation = true;

    /**
     * Grows page by page in loadCarList; page "0" starts it again.
     */
    private ArrayList<Car> carList = new ArrayList<Car>();
    /** The sites last loaded, by the list screen or for the map; the map draws these. */
    private ArrayList<ChargeSite> chargeSiteList = new ArrayList<ChargeSite>();
    private ArrayList<PartSite> partSiteList = new ArrayList<PartSite>();

    private OnCarChangeListener onCarChangeListener;
    private OnChargeChangeListener onChargeChangeListener;
    private OnPartChangeListener onPartChangeListener;
    private OnCurrentLocationChangedListener onCurrentLocationChangedListener;
    private OnListDataChangeListener onListDataChangeListener;

    public static synchronized DataAndMarkerManager getInstance() {
        if (instance == null) {
            instance = new DataAndMarkerManager();
        }
        return instance;
    }

    /**
     * Set by init. While map is null, every draw method returns without drawing.
     */
    private Context context;
    private AMap map;

    /** The kind of stations shown: 1 time-share, 2 BC, 4 company; 0 before the first showMarkers. */
    private int kind;
    /** Where things are looked for: the user's last fix or the place last searched, whichever came last. */
    private LatLng center;
    /** The stations and lone cars of the last list received, the place and radius it was asked for (0: none yet). */
    private ArrayList<CarStation> stations = new ArrayList<CarStation>();
    /**
     * Where the held list was asked for. Distances in getNearbyCarResult are measured from here,
     * not from center.
     */
    private LatLng stationsCenter;
    private int stationsRadius;

    /** Markers of one station or lone car each, by CarStation.getCarUniqueId(). */
    private final Map<String, Marker> carMarkers = new HashMap<String, Marker>();
    /** Markers that stand for several stations overlapping on screen. */
    private final List<Marker> clusterMarkers = new ArrayList<Marker>();
    /** Site markers by site id. */
    private final Map<String, Marker> chargeMarkers = new HashMap<String, Marker>();
    private final Map<String, Marker> partMarkers = new HashMap<String, Marker>();
    /**
     * Its object is always the Order, which the countdown's finish reads back for the plate.
     */
    private Marker orderMarker;
    private Polyline routeLine;
    /** The station or site marker the bottom panel shows. */
    private Marker selectedMarker;

    /** False after a booking: the station markers are hidden and only the order's car shows. */
    private boolean showAllMarkers = true;
    /** Whether the stations follow the user's fixes. */
    private boolean autoRefresh = true;

    private OnMarkerClickedListener onMarkerClickedListener;

    /**
     * Binds the manager to the main page's map (markers of an earlier map are dropped), loads the
     * saved map settings and listens to the map's marker taps and the booking countdown.
     */
    public static void init(Context context, AMap map) {
        // Loaded first, as refreshData and drawChargeMarkers read the saved config.
        AppConfigManager.init(context);
        final DataAndMarkerManager manager = getInstance();
        manager.context = context;
        manager.map = map;
        // Only the references are dropped, not the markers: they belong to the earlier map.
        manager.carMarkers.clear();
        manager.clusterMarkers.clear();
        manager.chargeMarkers.clear();
        manager.partMarkers.clear();
        manager.orderMarker = null;
        manager.routeLine = null;
        manager.selectedMarker = null;
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                manager.onMarkerClicked(marker);
                // Returning true marks the tap as handled, so the map skips its own reaction to
                // it.
                return true;
            }
        });
        AppDataManager.getInstance().setExtraCountDownListener(new CountDownListener() {
            @Override
            public void onCountDownTimeUpdate(String time) {
                // Only the order marker's title changes. The info window is shown again so an open
                // one displays the new time.
                if (manager.orderMarker != null) {
                    manager.orderMarker.setTitle(manager.context.getString(R.string.map_booked_car_count_down, time));
                    if (manager.orderMarker.isInfoWindowShown()) {
                        manager.orderMarker.showInfoWindow();
                    }
                }
            }

            @Override
            public void onCountDownTimeFinsh() {
                if (manager.orderMarker != null) {
                    manager.orderMarker.setTitle(((Order) manager.orderMarker.getObject()).getPlateNum());
                    manager.orderMarker.hideInfoWindow();
                }
            }
        });
    }

    private void onMarkerClicked(Marker marker) {
        // With no listener, taps are still consumed but do nothing.
        if (onMarkerClickedListener == null) {
            return;
        }
        Object object = marker.getObject();
        if (object instanceof CarStationCluster) {
            CarStationCluster cluster = (CarStationCluster) object;
            // A cluster holding one station is reported as that station, not as a cluster.
            if (cluster.getSize() == 1) {
                onMarkerClickedListener.onCarStationMarkerClicked(marker, cluster.getStations().get(0));
            } else {
                onMarkerClickedListener.onCarClusterMarkerClicked(marker, cluster.getBoundsHolder());
            }
        } else if (object instanceof ChargeSite) {
            onMarkerClickedListener.onChargeSiteClicked(marker, (ChargeSite) object);
        } else if (object instanceof PartSite) {
            onMarkerClickedListener.onPartSitClicked(marker, (PartSite) object);
        } else if (object instanceof Order) {
            onMarkerClickedListener.onOrderMarkerClicked(marker, (Order) object);
        }
    }

    public void setOnMarkerClickedListener(OnMarkerClickedListener onMarkerClickedListener) {
        this.onMarkerClickedListener = onMarkerClickedListener;
    }

    /**
     * A new fix of the user: it becomes the place things are looked for; with auto refresh on, the
     * data is loaded again when the user is RELOAD_DISTANCE or more from the last place.
     */
    public void updateLocation(AMapLocation location) {
        LatLng fix = new LatLng(location.getLatitude(), location.getLongitude());
        // The first fix always counts as a move. The distance is from the previous fix or searched
        // place, as center moves with every fix.
        boolean moved = center == null || DistanceUtils.distanceBetween(center, fix) >= RELOAD_DISTANCE;
        center = fix;
        if (autoRefresh && moved) {
            refreshData();
        }
    }

    /** Looks for things around a place the user searched for. */
    public void searchByPoi(PoiInfo poiInfo) {
        // The searched place holds only until the next fix replaces center.
        center = new LatLng(poiInfo.getPoiLat(), poiInfo.getPoiLon());
        refreshData();
    }

    /** Shows the stations of a kind (1 time-share, 2 BC, 4 company), loaded around the place. */
    public void showMarkers(int kind) {
        // A new kind drops the old list and its markers at once. stationsRadius 0 makes
        // getNearbyCarResult null until the new kind's list arrives.
        if (kind != this.kind) {
            this.kind = kind;
            stations = new ArrayList<CarStation>();
            stationsRadius = 0;
            removeStationLayer();
        }
        refreshData();
    }

    /** Loads the stations (once a kind is shown), the parking sites and, if shown, the charging sites. */
    public void refreshData() {
        // kind is 0 until showMarkers, so no stations are loaded before it.
        if (kind != 0) {
            loadStations();
        }
        loadPartSites();
        if (AppConfigManager.getInstance().getConfig().isShowChargeStations()) {
            loadChargeData(null);
        }
    }

    /** Draws every layer again from the data held (every caller passes reload false: nothing is loaded again). */
    public void refreshMarkers(boolean reload) {
        drawStationMarkers();
        drawChargeMarkers();
        drawPartMarkers();
    }

    /** The camera's zoom changed: the stations are clustered again for it. */
    public void reloadMarkers() {
        drawStationMarkers();
    }

    /** The place things are looked for; before any fix, the location service's last one. */
    private LatLng getCenter() {
        if (center != null) {
            return center;
        }
        LastLocation last = LocationAndMapManager.getInstance().getLastLocation();
        return new LatLng(last.getLastLat(), last.getLastLon());
    }

    private void loadStations() {
        // The request keeps its kind, place and radius; the answer is checked and stored against
        // these, not the current fields.
        final StationListRequest request = new StationListRequest(kind, getCenter(), SEARCH_RADIUS);
        NetworkManager.getInstance().sendRequest(request, ApiConstants.STATION_LIST_URL, StationListResponse.class,
                new ResultCallBack<StationListResponse>() {
                    @Override
                    public void onDataReturn(StationListResponse response) {
                        // an answer for a kind no longer shown is dropped
                        if (NetworkManager.getInstance().isSuccess(response) && request.kind == kind) {
                            stations = response.getData();
                            stationsCenter = new LatLng(request.latitude, request.longitude);
                            stationsRadius = request.radius;
                            drawStationMarkers();
                        }
                    }
                });
    }

    private void loadPartSites() {
        // Sent with the current kind and without address or page.
        NetworkManager.getInstance().sendRequest(new ListRequest(kind, getCenter(), null, null),
                ApiConstants.NEARBY_PART_SITE_LIST_URL, PartSiteListResponse.class, new ResultCallBack<PartSiteListResponse>() {
                    @Override
                    public void onDataReturn(PartSiteListResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            partSiteList = response.getData();
                            drawPartMarkers();
                        }
                    }
                });
    }

    /**
     * Loads the charging sites around the place and draws them (while the config shows them); the
     * listener (may be null) hears onloadStart, then onLoadSucess, or onLoadFaile when there are none.
     */
    public void loadChargeData(final OnChargeDataLoadLisener listener) {
        if (listener != null) {
            listener.onloadStart();
        }
        NetworkManager.getInstance().sendRequest(new ListRequest(kind, getCenter(), null, null),
                ApiConstants.NEARBY_CHARGE_SITE_LIST_URL, ChargeSiteListResponse.class, new ResultCallBack<ChargeSiteListResponse>() {
                    @Override
                    public void onDataReturn(ChargeSiteListResponse response) {
                        // An empty list counts as a failure: the sites drawn before stay, and the
                        // listener hears onLoadFaile.
                        boolean loaded = NetworkManager.getInstance().isSuccess(response) && !response.getData().isEmpty();
                        if (loaded) {
                            chargeSiteList = response.getData();
                            drawChargeMarkers();
                        }
                        if (listener != null) {
                            if (loaded) {
                                listener.onLoadSucess();
                            } else {
                                listener.onLoadFaile();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        if (listener != null) {
                            listener.onLoadFaile();
                        }
                    }
                });
    }

    /**
     * The station layer: the stations and lone cars, merged where their markers overlap on screen
     * at the current camera. Not drawn while an order is in use.
     */
    private void drawStationMarkers() {
        // The layer is emptied first, so it stays empty while an order is in use or there is no
        // map.
        removeStationLayer();
        if (map == null || OrderManager.getInstance().isUsing()) {
            return;
        }
        Projection projection = map.getProjection();
        List<CarStationCluster> clusters = new ArrayList<CarStationCluster>();
        // Each station joins the first cluster whose bounds contain its position, else it starts
        // one, so the list's order decides the grouping.
        for (CarStation station : stations) {
            MarkerOptions options = new MarkerOptions().position(position(station))
                    .title(station.getName()).snippet(station.getName());
            CarStationCluster joined = null;
            for (CarStationCluster cluster : clusters) {
                if (cluster.getBounds().contains(options.getPosition())) {
                    joined = cluster;
                    break;
                }
            }
            if (joined != null) {
                joined.addStation(options, station);
            } else {
                clusters.add(new CarStationCluster(context, options, station, projection));
            }
        }
        for (CarStationCluster cluster : clusters) {
            // Prepares the cluster's marker options; it must run before getMarkerOptions.
            cluster.updateCluster();
            Marker marker = map.addMarker(cluster.getMarkerOptions());
            marker.setObject(cluster);
            // A redraw after a booking keeps the markers hidden.
            marker.setVisible(showAllMarkers);
            if (cluster.getSize() == 1) {
                carMarkers.put(cluster.getStations().get(0).getCarUniqueId(), marker);
            } else {
                clusterMarkers.add(marker);
            }
        }
    }

    /** The charging sites' markers, while the saved config shows them. */
    private void drawChargeMarkers() {
        // The old markers go first, so turning the config off empties the layer.
        for (Marker marker : chargeMarkers.values()) {
            marker.remove();
        }
        chargeMarkers.clear();
        if (map == null || !AppConfigManager.getInstance().getConfig().isShowChargeStations()) {
            return;
        }
        for (ChargeSite site : chargeSiteList) {
            // Coordinates are parsed from strings: a site with a null or empty one throws here.
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude())))
                    .title(site.getStationName()).icon(MarkerIconFactory.createChargeMarker(context, site, false)));
            marker.setObject(site);
            chargeMarkers.put(site.getId(), marker);
        }
    }

    private void drawPartMarkers() {
        for (Marker marker : partMarkers.values()) {
            marker.remove();
        }
        partMarkers.clear();
        if (map == null) {
            return;
        }
        for (PartSite site : partSiteList) {
            // the factory works out the anchor while it draws the icon
            BitmapDescriptor icon = MarkerIconFactory.createPartMarker(context, site, false);
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude())))
                    .title(site.getName()).icon(icon).anchor(site.getPartAnchorX(), 1f));
            marker.setObject(site);
            partMarkers.put(site.getId(), marker);
        }
    }

    private static LatLng position(CarStation station) {
        return new LatLng(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()));
    }

    private void removeStationLayer() {
        for (Marker marker : carMarkers.values()) {
            marker.remove();
        }
        carMarkers.clear();
        for (Marker marker : clusterMarkers) {
            marker.remove();
        }
        clusterMarkers.clear();
    }

    /** Takes the lone cars' markers off the map. */
    public void removeCarMarkers() {
        removeCarMarkers(false);
    }

    /** Takes the stations' markers (and the clusters) off the map. */
    public void removeStationMarkers() {
        removeCarMarkers(true);
        for (Marker marker : clusterMarkers) {
            marker.remove();
        }
        clusterMarkers.clear();
    }

    /** The single markers of stations (ofStations) or of lone cars. */
    private void removeCarMarkers(boolean ofStations) {
        // The iterator removes entries safely while the map is walked.
        Iterator<Marker> markers = carMarkers.values().iterator();
        while (markers.hasNext()) {
            Marker marker = markers.next();
            CarStation station = ((CarStationCluster) marker.getObject()).getStations().get(0);
            // A station has a rail id and a lone car an empty one. ofStations true removes the
            // former, false the latter.
            if (ofStations != StringUtils.isEmpty(station.getRailId())) {
                marker.remove();
                markers.remove();
            }
        }
    }

    /** False: the station markers are hidden and the booked car's marker shows; true: all show again. */
    public void setShowAllMarkers(boolean showAllMarkers) {
        // Stored too, so later redraws keep the same visibility.
        this.showAllMarkers = showAllMarkers;
        for (Marker marker : carMarkers.values()) {
            marker.setVisible(showAllMarkers);
        }
        for (Marker marker : clusterMarkers) {
            marker.setVisible(showAllMarkers);
        }
        if (!showAllMarkers) {
            // true leaves the order's marker on the map.
            showBookedCarMarker();
        }
    }

    /** Whether the stations follow the user's fixes (off once a car is booked). */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** True: the order's car stays on the map; false: the order is over, its car and route go. */
    public void setOrderMode(boolean orderMode) {
        if (orderMode) {
            showOrderMarker();
        } else {
            removeOrderMarker();
            removeRouteLine();
        }
    }

    /** The bottom panel shows this station: its marker is drawn selected, with its title open. */
    public void selectStationMarker(Marker marker, CarStation station) {
        marker.setIcon(((CarStationCluster) marker.getObject()).createMarkerIcon(true));
        select(marker);
    }

    public void selectChargeSiteMarker(Marker marker, ChargeSite site) {
        marker.setIcon(MarkerIconFactory.createChargeMarker(context, site, true));
        select(marker);
    }

    public void selectPartSiteMarker(Marker marker, PartSite site) {
        marker.setIcon(MarkerIconFactory.createPartMarker(context, site, true));
        select(marker);
    }

    private void select(Marker marker) {
        // Brought on top so the selected marker is not covered by overlapping ones.
        marker.setToTop();
        marker.showInfoWindow();
        selectedMarker = marker;
    }

    /** The selected marker is drawn as the others again. */
    public void clearSelectedMarker() {
        // With nothing selected, there is nothing to reset.
        if (selectedMarker == null) {
            return;
        }
        Object object = selectedMarker.getObject();
        if (object instanceof CarStationCluster) {
            selectedMarker.setIcon(((CarStationCluster) object).createMarkerIcon(false));
        } else if (object instanceof ChargeSite) {
            selectedMarker.setIcon(MarkerIconFactory.createChargeMarker(context, (ChargeSite) object, false));
        } else if (object instanceof PartSite) {
            selectedMarker.setIcon(MarkerIconFactory.createPartMarker(context, (PartSite) object, false));
        }
        selectedMarker.hideInfoWindow();
        selectedMarker = null;
    }

    /** Closes the selected marker's title. */
    public void hideInfoWindow() {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    /** Every charging site's marker drawn unselected. */
    public void resetChargeSiteMarkers() {
        for (Marker marker : chargeMarkers.values()) {
            marker.setIcon(MarkerIconFactory.createChargeMarker(context, (ChargeSite) marker.getObject(), false));
            marker.hideInfoWindow();
            // Clears the selection only if it is one of these; a selected marker of another layer
            // stays selected.
            if (marker == selectedMarker) {
                selectedMarker = null;
            }
        }
    }

    /** Every parking site's marker drawn unselected. */
    public void resetPartSiteMarkers() {
        for (Marker marker : partMarkers.values()) {
            marker.setIcon(MarkerIconFactory.createPartMarker(context, (PartSite) marker.getObject(), false));
            marker.hideInfoWindow();
            if (marker == selectedMarker) {
                selectedMarker = null;
            }
        }
    }

    /** The current order's car, where the order says it is (a tap on it: onOrderMarkerClicked). */
    public void showOrderMarker() {
        // Removed first, so at most one order marker exists. With no order or no position, none is
        // left.
        removeOrderMarker();
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (map == null || order == null || StringUtils.isEmpty(order.getLatitude()) || StringUtils.isEmpty(order.getLongitude())) {
            return;
        }
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.marker_car_normal_bigger);
        orderMarker = map.addMarker(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())))
                .title(order.getPlateNum()).icon(BitmapDescriptorFactory.fromView(icon)));
        orderMarker.setObject(order);
    }

    /** The booked car's marker, on top, its title open: the booking countdown goes there. */
    public void showBookedCarMarker() {
        showOrderMarker();
        if (orderMarker != null) {
            orderMarker.setToTop();
            orderMarker.showInfoWindow();
        }
    }

    public void removeOrderMarker() {
        if (orderMarker != null) {
            orderMarker.remove();
            orderMarker = null;
        }
    }

    /** While the car is used, its marker's title shows the battery level the server reports. */
    public void updateUseCarInfo(UserCarInfo info) {
        // The title changes only for order status "2" with a reported level; otherwise it is kept.
        if (orderMarker != null && "2".equals(info.getOrderStatus()) && !StringUtils.isEmpty(info.getPowerPercent())) {
            orderMarker.setTitle(context.getString(R.string.map_car_power, info.getPowerPercent()));
        }
    }

    /**
     * Searches the walking route from the user to the booked car (NaviManager); the answer goes to
     * AppDataManager's RouteSearchCallback (mode 1), which has it drawn with drawWalkRoute.
     */
    public void showBookedCarRoute() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null || StringUtils.isEmpty(order.getLatitude()) || StringUtils.isEmpty(order.getLongitude())) {
            return;
        }
        NaviManager.getInstance().searchWalkRoute(new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())));
    }

    /** Draws the first path of a walking route found (an earlier route line goes). */
    public void drawWalkRoute(WalkRouteResult result, int code, int mode) {
        removeRouteLine();
        // A failed search or one with no path still removes the old line.
        if (map == null || code != ROUTE_CODE_SUCCESS || result == null || result.getPaths().isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        // Only the first path is drawn, its steps' points joined in order.
        for (WalkStep step : result.getPaths().get(0).getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        routeLine = map.addPolyline(new PolylineOptions().addAll(points).width(ROUTE_WIDTH).color(ROUTE_COLOR));
    }

    public void removeRouteLine() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    /**
     * The station is hidden in a cluster: the camera zooms in on it until no other station's
     * marker overlaps it (at most to the map's highest zoom), the stations are clustered again and
     * the listener hears it.
     */
    public void clusterToCar(final OnCarMarkerClusterListener listener, CarStation station) {
        CarStation held = null;
        // held is the list's own object, so the identity test below skips just it.
        for (CarStation candidate : stations) {
            if (candidate.getCarUniqueId().equals(station.getCarUniqueId())) {
                held = candidate;
            }
        }
        if (map == null || held == null) {
            listener.onClusterFinished();
            return;
        }
        LatLng target = position(held);
        Projection projection = map.getProjection();
        Point point = projection.toScreenLocation(target);
        // the nearest other station, in pixels along its farther axis (a cluster is a square)
        double nearest = Double.MAX_VALUE;
        for (CarStation other : stations) {
            if (other != held) {
                Point otherPoint = projection.toScreenLocation(position(other));
                nearest = Math.min(nearest, Math.max(Math.abs(otherPoint.x - point.x), Math.abs(otherPoint.y - point.y)));
            }
        }
        float current = map.getCameraPosition().zoom;
        float zoom = map.getMaxZoomLevel();
        // nearest is 0 only when another station sits on the same pixel; the zoom then stays at
        // the map's highest.
        if (nearest > 0) {
            // each zoom level doubles the distances on screen
            double needed = current + Math.log(DensityUtils.dip2px(context, CLUSTER_PADDING_DP) / nearest) / Math.log(2) + 0.1;
            // Never zooms out: with no other station, nearest is MAX_VALUE and the zoom stays
            // current.
            zoom = (float) Math.max(current, Math.min(zoom, needed));
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom), CLUSTER_MOVE_DURATION, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Stations are clustered again at the new zoom. A cancelled move redraws nothing
                // and does not tell the listener.
                drawStationMarkers();
                listener.onClusterFinished();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** The markers of single stations and lone cars by CarStation.getCarUniqueId(). */
    public Map<String, Marker> getCarMarkers() {
        // The live map, not a copy: changes made to it change the manager's markers.
        return carMarkers;
    }

    /** The charging sites' markers by site id. */
    public Map<String, Marker> getChargeMarkers() {
        return chargeMarkers;
    }

    /** The parking sites' markers by site id. */
    public Map<String, Marker> getPartMarkers() {
        return partMarkers;
    }

    /**
     * The nearest station (or lone car) with a free car among those last loaded, from the place
     * they were looked for; null before any station list arrived.
     */
    public NearbyCarResult getNearbyCarResult() {
        // 0 until a station list arrives, and again after the kind changes.
        if (stationsRadius == 0) {
            return null;
        }
        CarStation nearest = null;
        int nearestDistance = 0;
        for (CarStation station : stations) {
            // Stations without a free car are skipped; if none has one, the result's car is null.
            if (station.getCarNumber() > 0) {
                int distance = DistanceUtils.distanceBetween(stationsCenter, position(station));
                if (nearest == null || distance < nearestDistance) {
                    nearest = station;
                    nearestDistance = distance;
                }
            }
        }
        return new NearbyCarResult(nearest, stationsRadius);
    }

    public void setFacilitiesListShowing(boolean facilitiesListShowing) {
        this.facilitiesListShowing = facilitiesListShowing;
    }

    public void setFollowCurrentLocation(boolean followCurrentLocation) {
        this.followCurrentLocation = followCurrentLocation;
    }

    public ArrayList<Car> getCarList() {
        return carList;
    }

    public ArrayList<ChargeSite> getChargeSiteList() {
        return chargeSiteList;
    }

    public ArrayList<PartSite> getPartSiteList() {
        return partSiteList;
    }

    /**
     * Loads one page of the cars of carType near location, nearest first; page "0" is the first
     * page. The listener gets the page's cars, or null when the request failed.
     */
    public void loadCarList(int carType, LatLng location, String address, final String page) {
        NetworkManager.getInstance().sendRequest(new ListRequest(carType, location, address, page),
                ApiConstants.NEARBY_CAR_LIST_URL, CarListResponse.class, new ResultCallBack<CarListResponse>() {
                    @Override
                    public void onDataReturn(CarListResponse response) {
                        ArrayList<Car> cars = null;
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            cars = response.getData();
                            // Page "0" starts a new list; other pages are appended in the order
                            // their answers arrive.
                            if ("0".equals(page)) {
                                carList = new ArrayList<Car>();
                            }
                            carList.addAll(cars);
                        }
                        if (onCarChangeListener != null) {
                            // The listener gets only this page's cars (null on failure), not the
                            // whole list.
                            onCarChangeListener.onCarChanged(cars);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        if (onCarChangeListener != null) {
                            onCarChangeListener.onCarChanged(null);
                        }
                    }
                });
    }

    /**
     * Loads the charging sites near location, nearest first. The listener gets them, or null when
     * the request failed.
     */
    public void loadChargeSiteList(int carType, LatLng location, String address) {
        NetworkManager.getInstance().sendRequest(new ListRequest(carType, location, address, null),
                ApiConstants.NEARBY_CHARGE_SITE_LIST_URL, ChargeSiteListResponse.class, new ResultCallBack<ChargeSiteListResponse>() {
                    @Override
                    public void onDataReturn(ChargeSiteListResponse response) {
                        ArrayList<ChargeSite> sites = null;
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            sites = response.getData();
                            // Replaces the sites the map draws too, but nothing is redrawn here.
                            chargeSiteList = sites;
                        }
                        if (onChargeChangeListener != null) {
                            onChargeChangeListener.onChargeChanged(sites);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        if (onChargeChangeListener != null) {
                            onChargeChangeListener.onChargeChanged(null);
                        }
                    }
                });
    }

    /**
     * Loads the parking sites near location, nearest first. The listener gets them, or null when
     * the request failed.
     */
    public void loadPartSiteList(int carType, LatLng location, String address) {
        NetworkManager.getInstance().sendRequest(new ListRequest(carType, location, address, null),
                ApiConstants.NEARBY_PART_SITE_LIST_URL, PartSiteListResponse.class, new ResultCallBack<PartSiteListResponse>() {
                    @Override
                    public void onDataReturn(PartSiteListResponse response) {
                        ArrayList<PartSite> sites = null;
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            sites = response.getData();
                            // Replaces the sites the map draws too, but nothing is redrawn here.
                            partSiteList = sites;
                        }
                        if (onPartChangeListener != null) {
                            onPartChangeListener.onPartChanged(sites);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        if (onPartChangeListener != null) {
                            onPartChangeListener.onPartChanged(null);
                        }
                    }
                });
    }

    /**
     * Loads the cars of a station: by its rail id, or, for a car outside any station, by the car's
     * id; the listener hears onStart first, then onSucess with them, or onFaild.
     */
    public void loadCarsByStation(CarStation station, final OnLoadCarByStationListener listener) {
        // The listener must not be null; onStart comes before the request is sent.
        listener.onStart();
        StationCarsRequest request = new StationCarsRequest();
        request.railId = station.getRailId();
        request.carId = station.getCarId();
        // Distances are from the device's last fix, not from the searched place.
        LatLng location = LocationAndMapManager.getInstance().getLocationInfo().getLastLatLng();
        request.latitude = location.latitude;
        request.longitude = location.longitude;
        NetworkManager.getInstance().sendRequest(request, ApiConstants.STATION_CARS_URL,
                CarStationCarsResponse.class, new ResultCallBack<CarStationCarsResponse>() {
                    @Override
                    public void onDataReturn(CarStationCarsResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            listener.onSucess(response.getData());
                        } else {
                            listener.onFaild();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        listener.onFaild();
                    }
                });
    }

    public void setOnCarChangeListener(OnCarChangeListener onCarChangeListener) {
        this.onCarChangeListener = onCarChangeListener;
    }

    public void setOnChargeChangeListener(OnChargeChangeListener onChargeChangeListener) {
        this.onChargeChangeListener = onChargeChangeListener;
    }

    public void setOnPartChangeListener(OnPartChangeListener onPartChangeListener) {
        this.onPartChangeListener = onPartChangeListener;
    }

    public void setOnCurrentLocationChangedListener(OnCurrentLocationChangedListener onCurrentLocationChangedListener) {
        this.onCurrentLocationChangedListener = onCurrentLocationChangedListener;
    }

    public void setOnListDataChangeListener(OnListDataChangeListener onListDataChangeListener) {
        this.onListDataChangeListener = onListDataChangeListener;
    }

    /** Drops the listeners of the list screen, so no answer calls into a closed screen. */
    public void clearListListeners() {
        onCarChangeListener = null;
        onChargeChangeListener = null;
        onPartChangeListener = null;
        onCurrentLocationChangedListener = null;
        onListDataChangeListener = null;
    }

    public interface OnCarChangeListener {
        void onCarChanged(ArrayList<Car> cars);
    }

    public interface OnChargeChangeListener {
        void onChargeChanged(ArrayList<ChargeSite> chargeSites);
    }

    public interface OnPartChangeListener {
        void onPartChanged(ArrayList<PartSite> partSites);
    }

    /** Told when the place the lists were loaded for has moved with the device. */
    public interface OnCurrentLocationChangedListener {
        void onCurrentLocationChangedForCar();

        void onCurrentLocationChangedForCharge();

        void onCurrentLocationChangedForPart();
    }

    /** Told when the parking sites have changed, so the list screen loads them again. */
    public interface OnListDataChangeListener {
        void onPartSiteChange();
    }

    /** What a tapped marker stands for. */
    public interface OnMarkerClickedListener {
        void onCarStationMarkerClicked(Marker marker, CarStation station);

        void onCarClusterMarkerClicked(Marker marker, CarStationCluster.ClusterBoundsHolder cluster);

        void onChargeSiteClicked(Marker marker, ChargeSite chargeSite);

        void onPartSitClicked(Marker marker, PartSite partSite);

        void onOrderMarkerClicked(Marker marker, Order order);
    }

    public interface OnCarMarkerClusterListener {
        void onClusterFinished();
    }

    public interface OnChargeDataLoadLisener {
        void onloadStart();

        void onLoadSucess();

        void onLoadFaile();
    }

    /** The nearest station with a free car (null: none) within the radius searched, in metres. */
    public static class NearbyCarResult {
        private final CarStation car;
        private final int radius;

        NearbyCarResult(CarStation car, int radius) {
            this.car = car;
            this.radius = radius;
        }

        public CarStation getCar() {
            return car;
        }

        public int getRadius() {
            return radius;
        }

        /** The radius in kilometres, e.g. "5" or "2.5". */
        public String getRadiusKm() {
            // "0.#" keeps at most one decimal, rounding half to even: 1250 → "1.2", 5000 → "5".
            return new DecimalFormat("0.#").format(radius / 1000.0);
        }
    }

    public interface OnLoadCarByStationListener {
        void onStart();

        void onSucess(CarStationCarsInfo stationCarsInfo);

        void onFaild();
    }

    /** The place a list is asked for; page only for the car list. */
    private static class ListRequest extends BaseRequestParams {
        private final int carType;
        private final double latitude;
        private final double longitude;
        private final String address;
        private final String page;

        ListRequest(int carType, LatLng location, String address, String page) {
            this.carType = carType;
            // location must not be null; it is read at construction.
            this.latitude = location.latitude;
            this.longitude = location.longitude;
            this.address = address;
            this.page = page;
        }
    }

    /** The stations and lone cars of a kind within radius metres of a place. */
    private static class StationListRequest extends BaseRequestParams {
        private final int kind;
        private final double latitude;
        private final double longitude;
        private final int radius;

        StationListRequest(int kind, LatLng place, int radius) {
            this.kind = kind;
            this.latitude = place.latitude;
            this.longitude = place.longitude;
            this.radius = radius;
        }
    }

    private static class StationListResponse extends BaseResponse {
        private ArrayList<CarStation> data;

        ArrayList<CarStation> getData() {
            return data;
        }
    }

    /** The station (or the car outside a station); the cars' distances are from the device. */
    private static class StationCarsRequest extends BaseRequestParams {
        private String railId;
        private String carId;
        private double latitude;
        private double longitude;
    }
}
