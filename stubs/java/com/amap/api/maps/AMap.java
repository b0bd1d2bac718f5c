// Stand-in for the AMap SDK's AMap: the map drawn by a TextureMapView. It keeps its camera, its
// markers and lines in memory and draws them on a plain ground (no map tiles); a camera move ends on
// the main looper after its duration, as the SDK's animations do, and tells the listeners the code
// set. A tap on a marker's icon is a marker click, a tap elsewhere a map click.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** The SDK's highest zoom level. */
    static final float MAX_ZOOM_LEVEL = 19f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The view that shows the map: its size is the screen the projection works on. */
    private final View view;
    /** The SDK's first camera: Beijing at zoom level 10. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    /** The markers in the order they were added (the last one drawn on top). */
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private Runnable runningMove;
    private CancelableCallback runningMoveCallback;

    AMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    /**
     * Moves the camera over durationMs; a move still running stops where it is and its callback
     * hears onCancel().
     */
    public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        if (runningMove != null) {
            handler.removeCallbacks(runningMove);
            runningMove = null;
            if (runningMoveCallback != null) {
                runningMoveCallback.onCancel();
            }
        }
        runningMoveCallback = callback;
        runningMove = new Runnable() {
            @Override
            public void run() {
                runningMove = null;
                // The camera jumps to the end position here and onCameraChange is heard only once;
                // the SDK moves the camera through the whole duration and reports along the way.
                cameraPosition = update.position;
                view.invalidate();
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(cameraPosition);
                    onCameraChangeListener.onCameraChangeFinish(cameraPosition);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(runningMove, durationMs);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Draws the lines, then the visible markers' icons, and the title of a marker whose info window is open. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(33, 150, 243));
        paint.setStrokeWidth(6);
        for (Polyline polyline : polylines) {
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; polyline.isVisible() && i < points.size(); i++) {
                Point from = projection.toScreenLocation(points.get(i - 1));
                Point to = projection.toScreenLocation(points.get(i));
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
        }
        paint.setTextSize(28);
        for (Marker marker : markers) {
            RectF bounds = iconBounds(marker, projection);
            if (bounds == null) {
                continue;
            }
            MarkerOptions options = marker.getOptions();
            canvas.drawBitmap(options.getIcon().getBitmap(), bounds.left, bounds.top, null);
            // Only the title is drawn here; the SDK's default info window also shows the snippet.
            if (marker.isInfoWindowShown() && options.getTitle() != null) {
                // the title is centred over the marker's position
                Point point = projection.toScreenLocation(marker.getPosition());
                float width = paint.measureText(options.getTitle());
                paint.setColor(Color.WHITE);
                canvas.drawRect(point.x - width / 2 - 8, bounds.top - 44, point.x + width / 2 + 8, bounds.top - 4, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(options.getTitle(), point.x - width / 2, bounds.top - 14, paint);
            }
        }
    }

    /**
     * Where the marker's icon is on the screen (its anchor at the marker's position), or null when
     * the marker is not drawn: removed, hidden or without an icon.
     */
    private static RectF iconBounds(Marker marker, Projection projection) {
        MarkerOptions options = marker.getOptions();
        BitmapDescriptor icon = options.getIcon();
        if (marker.isRemoved() || !marker.isVisible() || icon == null) {
            return null;
        }
        Point point = projection.toScreenLocation(marker.getPosition());
        float left = point.x - options.getAnchorU() * icon.getWidth();
        float top = point.y - options.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /** The screen math of the map view at the current camera. */
    public Projection getProjection() {
        return new Projection(cameraPosition.target, cameraPosition.zoom, view.getWidth(), view.getHeight());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /**
     * The stand-in has nothing to load: the listener hears that the map is loaded on the main
     * looper.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    /**
     * A tap at (x, y) on the map view: on the icon of a visible marker (the topmost one) it is a
     * click on that marker, which opens its info window unless the listener says it handled it;
     * elsewhere it is a click on the map.
     */
    void click(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isRemoved()) {
                markers.remove(i);
                continue;
            }
            RectF bounds = iconBounds(marker, projection);
            if (bounds != null && bounds.contains(x, y)) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public interface OnMarkerClickListener {
        /** True when the listener handled the click (the info window stays closed). */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
