// Stand-in for the AMap SDK's AMap: the map drawn by a TextureMapView. It keeps its camera in
// memory; a camera move ends on the main looper after its duration, as the SDK's animations do,
// and tells the listeners the code set.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMap {
    /** The SDK's highest zoom level. */
    static final float MAX_ZOOM_LEVEL = 19f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The SDK's first camera: Beijing at zoom level 10. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private Runnable runningMove;
    private CancelableCallback runningMoveCallback;

    AMap() {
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
                cameraPosition = update.position;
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

    /** A tap at (x, y) on the width x height view that shows the map. */
    void click(float x, float y, int width, int height) {
        if (onMapClickListener != null) {
            Projection projection = new Projection(cameraPosition.target, cameraPosition.zoom, width, height);
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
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
