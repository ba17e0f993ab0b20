/*
 * Keeps an ARGB bitmap of strokes, the size of the view, and draws it over the photo after the
 * image. During a touch a stroke is built as a Path. In brush mode onDraw shows the stroke live
 * and it is committed to the bitmap when the finger lifts; in erase mode it is cleared from the
 * bitmap on every event. The paint's transfer mode is the only record of which mode is active.
 * initPaint must be called before the mode setters and setPaintColor, and before any touch or draw
 * once the view has a size.
 */
package com.calsaro.b620.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The photo of the Darken and Brighten screens. While touch is allowed, finger strokes are painted
 * in the paint colour onto a layer over the photo (brush mode), or rubbed off that layer down to
 * the photo (erase mode). The view draws the layer itself, so a capture of the view holds it.
 */
public class DarkenView extends ImageView {

    /**
     * False until set, so until then strokes are ignored and touches pass on.
     */
    private boolean touchAllowed;
    private Paint paint;
    private Bitmap strokes;
    private Canvas strokeCanvas;
    private final Path path = new Path();

    public DarkenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTouchAllow(boolean touchAllowed) {
        this.touchAllowed = touchAllowed;
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is 40 pixels whatever the screen density.
        paint.setStrokeWidth(40);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setBrushMode() {
        paint.setXfermode(null);
    }

    public void setEraseMode() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change brings a new, empty layer, so earlier strokes are dropped. Zero sizes
        // are skipped because a bitmap cannot be created with them.
        if (w > 0 && h > 0) {
            strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokes);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the views beneath.
        if (!touchAllowed || strokes == null) {
            return false;
        }
        boolean erasing = paint.getXfermode() != null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                strokeCanvas.drawPath(path, paint);
                path.reset();
                break;
        }
        // A brush stroke joins the layer when the finger lifts, so its colour is laid on once; an
        // erase acts on the layer at once.
        if (erasing) {
            strokeCanvas.drawPath(path, paint);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokes != null) {
            canvas.drawBitmap(strokes, 0, 0, null);
            // Only a brush stroke in progress is drawn live, because a CLEAR stroke drawn on the
            // view's own canvas would wipe the photo as well.
            if (paint.getXfermode() == null) {
                canvas.drawPath(path, paint);
            }
        }
    }
}
