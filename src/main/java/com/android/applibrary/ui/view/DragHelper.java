package com.android.applibrary.ui.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Lets a finger drag a child of a layout, after the support library's ViewDragHelper. The layout
 * hands its touch events to processTouchEvent. A finger that goes down on a child drags it only if
 * the callback's tryCaptureView agrees; the child follows the finger once it has moved past the
 * touch slop. When the finger lifts, the child slides back to where it was, at the release speed
 * but never slower than the minimum velocity.
 */
public class DragHelper {

    private final ViewGroup parent;
    private final Callback callback;
    private final Interpolator interpolator;
    private final float touchSlop;
    /**
     * 0 until set.
     */
    private float minVelocity;

    private View capturedView;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;

    private DragHelper(ViewGroup parent, float sensitivity, Interpolator interpolator, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        this.interpolator = interpolator;
        // Sensitivity must be above 0. At 0 the slop becomes infinite and no drag ever starts; a
        // negative value starts a drag on the first move. For example, a system slop of 24 px with
        // sensitivity 2 gives 12 px.
        this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop() / sensitivity;
    }

    /**
     * @param sensitivity  how readily a drag starts: the touch slop is the system's divided by it,
     *                     so 0.5 asks for twice the usual movement before the child moves.
     * @param interpolator eases the slide back after release; null slides it at an even pace.
     */
    public static DragHelper create(ViewGroup parent, float sensitivity, Interpolator interpolator, Callback callback) {
        return new DragHelper(parent, sensitivity, interpolator, callback);
    }

    /** The slowest speed, in pixels per second, at which a released child slides back. */
    public void setMinVelocity(float minVelocity) {
        this.minVelocity = minVelocity;
    }

    /**
     * The layout must pass every event, ACTION_DOWN included; without the down, nothing is
     * captured.
     */
    public void processTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch drops the previous capture.
                capturedView = null;
                dragging = false;
                View child = findTopChildUnder(event.getX(), event.getY());
                // Only the first pointer is asked about. Later fingers are not tracked.
                if (child != null && callback.tryCaptureView(child, event.getPointerId(0))) {
                    capturedView = child;
                    // Stops a slide back that is still running, so the finger picks the child up
                    // where it is now.
                    child.animate().cancel();
                    // The drag works on translation only; the child's layout position never
                    // changes.
                    startTranslationX = child.getTranslationX();
                    startTranslationY = child.getTranslationY();
                    downX = event.getX();
                    downY = event.getY();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (capturedView != null) {
                    velocityTracker.addMovement(event);
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Once past the slop, the drag stays on even if the finger returns near the
                    // start. Because dx counts from the down event, the child jumps by the slop
                    // distance when the drag begins.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        capturedView.setTranslationX(startTranslationX + dx);
                        capturedView.setTranslationY(startTranslationY + dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (capturedView != null) {
                    velocityTracker.addMovement(event);
                    // 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float speed = Math.max((float) Math.hypot(velocityTracker.getXVelocity(),
                            velocityTracker.getYVelocity()), minVelocity);
                    // For example, a child 300 px from its start, released at 1500 px/s, slides
                    // back in 200 ms.
                    double distance = Math.hypot(capturedView.getTranslationX() - startTranslationX,
                            capturedView.getTranslationY() - startTranslationY);
                    // A child released without speed and without a minimum velocity jumps back.
                    long duration = speed > 0 ? (long) (distance / speed * 1000) : 0;
                    // The child returns to the translation it had at the down event, not to zero.
                    capturedView.animate().translationX(startTranslationX).translationY(startTranslationY)
                            .setInterpolator(interpolator).setDuration(duration).start();
                    velocityTracker.recycle();
                    // Cleared, so a later move without a down finds no captured view and is
                    // ignored.
                    velocityTracker = null;
                    capturedView = null;
                }
                break;
        }
    }

    private View findTopChildUnder(float x, float y) {
        // Searched from the last-drawn child, so the topmost child under the finger wins.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            // getX and getY include translation, so a dragged child is hit where it now shows.
            if (x >= child.getX() && x < child.getX() + child.getWidth()
                    && y >= child.getY() && y < child.getY() + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** Decides which children a finger may drag. */
    public abstract static class Callback {

        /** @return whether the finger with this pointer id may drag the child it went down on */
        public abstract boolean tryCaptureView(View child, int pointerId);
    }
}
