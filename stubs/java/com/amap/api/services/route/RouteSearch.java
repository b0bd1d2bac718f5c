// Stand-in for the AMap SDK's RouteSearch, the map server's route planner. The route it answers is
// the straight line from the start to the end: its distance is the distance between the two
// points, its duration that distance at walking speed (5 km/h) or city driving speed (30 km/h).
// Answers arrive on the main looper, as the SDK's do.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** The SDK's default modes: the recommended walk, the fastest drive. */
    public static final int WalkDefault = 0;
    public static final int DrivingDefault = 0;

    /** The SDK's result code for a search that succeeded. */
    private static final int CODE_SUCCESS = 1000;
    /** Metres per second. */
    private static final double WALK_SPEED = 5 / 3.6;
    private static final double DRIVE_SPEED = 30 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo fromAndTo = query.fromAndTo;
        float distance = distance(fromAndTo);
        WalkStep step = new WalkStep(Arrays.asList(fromAndTo.from, fromAndTo.to));
        final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(
                new WalkPath(distance, Math.round(distance / WALK_SPEED), Collections.singletonList(step))));
        final OnRouteSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onWalkRouteSearched(result, CODE_SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        float distance = distance(query.fromAndTo);
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(
                new DrivePath(distance, Math.round(distance / DRIVE_SPEED))));
        final OnRouteSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onDriveRouteSearched(result, CODE_SUCCESS);
            }
        });
    }

    /** Metres between the start and the end. */
    private static float distance(FromAndTo fromAndTo) {
        float[] results = new float[1];
        Location.distanceBetween(fromAndTo.from.getLatitude(), fromAndTo.from.getLongitude(),
                fromAndTo.to.getLatitude(), fromAndTo.to.getLongitude(), results);
        return results[0];
    }

    /** Where a route starts and ends. */
    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * The mode is ignored here; the SDK plans the walk by it.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** The points to pass, the areas and the road to avoid are not planned around here. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            // The mode is ignored as well.
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);
    }
}
