/*
 * Small working replacement for the crop view library, which no registry here serves. It shows
 * the image with its crop frame: the largest centred rectangle of the chosen ratio inside the
 * image, or the whole image for FREE and FIT_IMAGE. rotateImage turns the image a quarter and
 * getCroppedBitmap returns the pixels inside the frame.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    /** Width to height of the frame; 0 for the whole image. */
    private int ratioWidth;
    private int ratioHeight;
    private final Paint framePaint = new Paint();

    /**
     * There is no touch handling, so the frame never moves or resizes, unlike the library, where
     * the user drags its corners and edges.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE: setCustomRatio(1, 1); break;
            case RATIO_3_4: setCustomRatio(3, 4); break;
            case RATIO_4_3: setCustomRatio(4, 3); break;
            case RATIO_9_16: setCustomRatio(9, 16); break;
            case RATIO_16_9: setCustomRatio(16, 9); break;
            default: setCustomRatio(0, 0); break;
        }
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    private Rect frame() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioWidth == 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = width;
        // For example, a 40x30 image at 3:4 gives 40*4/3 = 53 rows, which is too tall. The frame
        // becomes 30 rows by 30*3/4 = 22 columns, with its left edge at 9.
        int frameHeight = width * ratioHeight / ratioWidth;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratioWidth / ratioHeight;
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    public Bitmap getCroppedBitmap() {
        Rect frame = frame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF(frame());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
