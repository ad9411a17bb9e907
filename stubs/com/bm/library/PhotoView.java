// Replacement for the PhotoView library's PhotoView: an ImageView that zooms with a pinch once enable() is called, and pans with a drag while zoomed in.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on pinch zooming, between the fitted size and four times it. */
    public void enable() {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }
    }

    /** Scales the image by factor around (focusX, focusY), kept within the zoom limits. */
    void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the matrix the current scale type draws with
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        setImageMatrix(zoomMatrix);
    }

    /** Moves the zoomed image by (dx, dy), no further than its edges reach the view's. */
    void dragBy(float dx, float dy) {
        RectF shown = shownRect();
        dx = shown.width() <= getWidth() ? 0 : Math.max(getWidth() - shown.right, Math.min(-shown.left, dx));
        dy = shown.height() <= getHeight() ? 0 : Math.max(getHeight() - shown.bottom, Math.min(-shown.top, dy));
        zoomMatrix.postTranslate(dx, dy);
        setImageMatrix(zoomMatrix);
    }

    private RectF shownRect() {
        Drawable d = getDrawable();
        RectF rect = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        zoomMatrix.mapRect(rect);
        return rect;
    }

    /** While zoomed in, a pager around it leaves a drag to the image until an edge of the image is reached. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= 1f) {
            return super.canScrollHorizontally(direction);
        }
        RectF shown = shownRect();
        return direction < 0 ? shown.left < 0 : shown.right > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // A drag follows the middle of the fingers that stay down, so a finger that lifts doesn't make it jump.
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        if (action == MotionEvent.ACTION_MOVE && scale > 1f) {
            dragBy(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
