/*
 * Moves and zooms an ImageView's picture by rewriting a Matrix on each touch move. The first
 * finger records the starting matrix and point and enters drag mode. A second finger far enough
 * from the first records the spacing and midpoint and enters zoom mode. Each move rebuilds the
 * matrix from that saved start, so error does not build up across events. Lifting any finger stops
 * all changes until the next first finger comes down.
 */
package com.draronor.tulipphotoframes.vq3;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** One finger drags the photo, two fingers pinch to zoom it, through the ImageView's image matrix. */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    /**
     * The matrix at the start of the current gesture; each move applies its offset or scale to a
     * copy of it.
     */
    private final Matrix start = new Matrix();
    private final PointF down = new PointF();
    private final PointF mid = new PointF();
    /**
     * The finger distance when the second finger went down; the zoom factor is the current
     * distance divided by it.
     */
    private float startSpacing;
    private int mode = NONE;

    public ImageTouchListener(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The photo goes on from where its scale type placed it.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    // Only the MATRIX scale type makes the view follow setImageMatrix, so the
                    // switch happens once and later gestures skip this block.
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                start.set(matrix);
                down.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // Below 10 pixels the two points nearly coincide and the ratio would jump, so the
                // mode stays as it was.
                if (startSpacing > 10f) {
                    start.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) break;
                // Starting from start each time makes the result depend only on the total
                // movement: a drag from (10, 10) to (40, 30) translates by (30, 20).
                matrix.set(start);
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - down.x, event.getY() - down.y);
                } else if (event.getPointerCount() > 1) {
                    // A spacing of 50 growing to 100 gives a scale of 2 around the midpoint.
                    float scale = spacing(event) / startSpacing;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        // Consuming every event keeps the later moves and ups coming to this listener.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
