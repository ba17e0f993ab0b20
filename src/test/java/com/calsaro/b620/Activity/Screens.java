/*
 * Helpers the Robolectric screen tests share: photo builds a one-colour bitmap with a red left
 * strip; drawn runs queued main-looper work and then hands the view to
 * ImageEditingActivity.captureView; stroke feeds a view a down, four moves and an up; and
 * nextStarted reads the class name of the next activity the given activity started.
 */
package com.calsaro.b620.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** What the screen tests share: a photo to start from, a view as drawn, a finger stroke. */
final class Screens {

    private Screens() {
    }

    /** A photo of one colour, whose left tenth is red, so a mirror or a turn shows. */
    static Bitmap photo(int width, int height, int color) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // width / 10 rounds down, so a 40-wide photo gets columns 0 to 3 red, and a photo under 10
        // wide gets none.
        for (int x = 0; x < width / 10; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        return photo;
    }

    static Bitmap drawn(View view) {
        // Runs the tasks posted to the main looper first, so work queued before the capture is
        // done by the time the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ImageEditingActivity.captureView(view);
    }

    /** A finger put down at (x1, y1) on the view, moved to (x2, y2) and lifted. */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Four evenly spaced moves, 10 ms apart: from (0,0) to (40,80) they land at (10,20),
        // (20,40), (30,60) and (40,80).
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static String nextStarted(Activity activity) {
        // If nothing was started, getNextStartedActivity gives null and this throws
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
