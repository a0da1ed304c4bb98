/*
 * Keeps one Matrix as the image's transform. Pinch gestures scale it about the fingers' focus,
 * one-finger moves translate it once zoomed, and fit() runs after every change, centring an image
 * that is no larger than the view and otherwise shifting it toward the view's edges. zoom holds
 * the total scale relative to the fitted image, from 1 to MAX_ZOOM. reset() rebuilds the fitted
 * matrix and setZoom applies zoom on top of it; a new drawable or a size change re-runs setZoom
 * with the current zoom. The view consumes every touch, then passes it on to any listener set
 * through setOnTouchListener.
 */
package com.teltanix.thaiastrolite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image the user zooms with two fingers and pans with one. A touch listener
 * set on it is still called, after the view's own handling.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 5f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    /**
     * lastX and lastY are the origin of the next pan step. They are refreshed on every down and
     * during multi-finger touches, so lifting one finger after a pinch does not make the image
     * jump.
     */
    private float zoom = 1f, lastX, lastY;
    private OnTouchListener userListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Example: at zoom 4 a pinch factor of 1.5 asks for 6, which is clamped to 5, so
                // the matrix is scaled by 5/4 on top of its current state.
                float to = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor()));
                matrix.postScale(to / zoom, to / zoom, d.getFocusX(), d.getFocusY());
                zoom = to;
                fit();
                return true;
            }
        });
        // Registers on super, because the override below only stores the caller's listener;
        // without this the view's own handler would never be attached.
        super.setOnTouchListener(this::touched);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean touched(android.view.View v, MotionEvent e) {
        scaler.onTouchEvent(e);
        // A down or a multi-finger event only records the position, so panning starts from where
        // the last remaining finger is, not from an old point.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN || e.getPointerCount() > 1) {
            lastX = e.getX();
            lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed() && !scaler.isInProgress()) {
            matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
            lastX = e.getX();
            lastY = e.getY();
            fit();
        }
        if (userListener != null) userListener.onTouch(v, e);
        // Returning true claims the gesture, so the view keeps receiving the move and up events
        // that follow.
        return true;
    }

    /** Zooms about the view's centre, 1 showing the whole image. */
    public void setZoom(float scale) {
        zoom = 1f;
        reset();
        // The scale is applied to the freshly fitted matrix, so it is absolute rather than
        // multiplied by the earlier zoom: calling setZoom(2) twice still shows 2x, centred.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
        matrix.postScale(zoom, zoom, getWidthOrLayout() / 2f, getHeightOrLayout() / 2f);
        fit();
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return isZoomed();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Re-applies the current zoom to the new image, which keeps the zoom level but re-centres
        // it.
        setZoom(zoom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setZoom(zoom);
    }

    private int getWidthOrLayout() {
        // Before the first layout the width comes from the layout params; MATCH_PARENT and
        // WRAP_CONTENT are negative there and become 0, which leaves reset() with an identity
        // matrix.
        return getWidth() > 0 ? getWidth() : Math.max(0, getLayoutParams() == null ? 0 : getLayoutParams().width);
    }

    private int getHeightOrLayout() {
        return getHeight() > 0 ? getHeight() : Math.max(0, getLayoutParams() == null ? 0 : getLayoutParams().height);
    }

    /** The image fitted into the view, centred, as at zoom 1. */
    private void reset() {
        Drawable d = getDrawable();
        matrix.reset();
        int w = getWidthOrLayout(), h = getHeightOrLayout();
        // CENTER scales uniformly to fit and centres: a 200×100 image in a 400×400 view is scaled
        // by 2 to 400×200 and placed at y = 100.
        if (d != null && d.getIntrinsicWidth() > 0 && w > 0)
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    /** Keeps the zoomed image over the whole view. */
    private void fit() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            // An image no wider than the view is centred. A wider one is moved left to close a gap
            // on the left, e.g. view 400 and image spanning 50..850: max(-450, -50) = -50, so the
            // image moves to 0..800.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left : Math.min(0, Math.max(getWidth() - r.right, -r.left));
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top : Math.min(0, Math.max(getHeight() - r.bottom, -r.top));
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }
}
