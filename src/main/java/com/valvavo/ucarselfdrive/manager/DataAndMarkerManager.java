package com.valvavo.ucarselfdrive.manager;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.response.CarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CarStationCarsResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeSiteListResponse;
import com.valvavo.ucarselfdrive.bean.response.PartSiteListResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.ArrayList;

/**
 * The data of the facilities near a place (cars, charging sites, parking sites) and the stations'
 * cars, loaded from the backend and handed to the listeners of the list screen.
 */
public class DataAndMarkerManager {

    private static DataAndMarkerManager instance;

    private boolean facilitiesListShowing;
    private boolean followCurrentLocation = true;

    private ArrayList<Car> carList = new ArrayList<Car>();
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
                            if ("0".equals(page)) {
                                carList = new ArrayList<Car>();
                            }
                            carList.addAll(cars);
                        }
                        if (onCarChangeListener != null) {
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
        listener.onStart();
        StationCarsRequest request = new StationCarsRequest();
        request.railId = station.getRailId();
        request.carId = station.getCarId();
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
            this.latitude = location.latitude;
            this.longitude = location.longitude;
            this.address = address;
            this.page = page;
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
