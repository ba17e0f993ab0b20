/*
 * Places one bitmap with a single Matrix, and hit-tests by mapping points through that matrix or
 * its inverse. A touch-down picks a mode from where it lands, checked in this order: the delete
 * control, then the resize handle, then the image. Each move then applies the change since the
 * previous event to the matrix, and any other action ends the mode. Listener calls go through two
 * protected hooks, so a subclass can send them elsewhere.
 */
package com.calsaro.b620.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer that fills the editing canvas and draws one image, which the user drags to move and
 * scales and rotates with the handle at its bottom-right corner. In edit mode it shows the image's
 * outline, the delete control at its top-left corner and the handle. A touch outside the image and
 * its controls is not taken, so the layers below and the canvas get it.
 */
public class StickerView extends View {

    public interface StickerListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The radius in pixels used both for drawing the controls and for hit-testing them.
     */
    private static final float CONTROL_RADIUS = 28;
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_ROTATE = 2;

    /**
     * Null until setBitmap is called; drawing and touch do nothing while it is null.
     */
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit;
    private int mode = NONE;
    /**
     * The touch position of the previous event, from which each move's change is measured.
     */
    private float lastX, lastY;
    private StickerListener listener;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Resets any earlier placement, so a new bitmap always starts centred, unscaled and
        // unrotated.
        placeInCentre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    protected void onDeleteTouched() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * Calls onEdit and then onTop, in that order.
     */
    protected void onImageTouched() {
        if (listener != null) {
            listener.onEdit(this);
            listener.onTop(this);
        }
    }

    /**
     * Before layout the view's size is 0, so the bitmap is placed off-centre until onSizeChanged
     * corrects it. For example, a 100×100 bitmap in a 500×400 view is translated by (200, 150).
     */
    private void placeInCentre() {
        if (bitmap != null) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout recentres the image; later size changes keep the user's placement.
        if (oldw == 0 && oldh == 0) {
            placeInCentre();
        }
    }

    /** The image's corners on the view: top-left, top-right, bottom-right, bottom-left, as x, y. */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Maps the touch back into bitmap space, so the test holds under any rotation or scale; points
     * on the edges count as inside.
     */
    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * A circular hit area within 28 px of the given corner, where corner 0 is top-left and corner
     * 2 is bottom-right.
     */
    private static boolean near(float[] corners, int corner, float x, float y) {
        return Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= CONTROL_RADIUS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Path outline = new Path();
        outline.moveTo(c[0], c[1]);
        outline.lineTo(c[2], c[3]);
        outline.lineTo(c[4], c[5]);
        outline.lineTo(c[6], c[7]);
        outline.close();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawPath(outline, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], CONTROL_RADIUS, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], CONTROL_RADIUS, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        float arm = CONTROL_RADIUS / 2;
        canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, paint);
        canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked first, so when the image is small enough for the controls to
                // overlap, delete wins over the handle.
                if (inEdit && near(c, 0, x, y)) {
                    onDeleteTouched();
                    return true;
                }
                if (inEdit && near(c, 2, x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onImage(x, y)) {
                    mode = MOVE;
                    onImageTouched();
                } else {
                    // Refusing the down event keeps the rest of this gesture away from this view,
                    // so it reaches whatever lies below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // The image turns and grows about its centre as the handle moves round it.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    // The scale is the ratio of the handle's new distance from the centre to its
                    // old one, so a handle moved from 100 px to 150 px gives 1.5. The centre comes
                    // from the corners as they were before this event.
                    double from = Math.hypot(lastX - cx, lastY - cy);
                    // A previous touch exactly on the centre would mean dividing by zero, so that
                    // step is skipped.
                    if (from > 0) {
                        float scale = (float) (Math.hypot(x - cx, y - cy) / from);
                        matrix.postScale(scale, scale, cx, cy);
                        // The rotation is the change in the handle's bearing around the centre, so
                        // carrying the handle a quarter turn round turns the image 90 degrees.
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                invalidate();
                break;
            default:
                // Up, cancel and any multi-touch action end the gesture.
                mode = NONE;
                break;
        }
        // Recorded for every handled event, including the down that starts a drag, so the first
        // move is measured from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
