/*
 * Runs the Darken and Brighten screens under Robolectric on a mid-grey photo. Each check draws one
 * horizontal stroke through the middle and reads the frame's pixels back.
 */
package com.calsaro.b620.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.calsaro.b620.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DarkenActivityTest {

    /**
     * Mid-grey leaves room to see both darkening and brightening in the red channel.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    private Activity activity;
    private View frame;

    private void open(Class<? extends DarkenActivity> screen) {
        MainActivity.currentBitmap = Screens.photo(400, 300, GREY);
        activity = Robolectric.buildActivity(screen).setup().get();
        frame = activity.findViewById(R.id.darken_fl_Main);
    }

    /** A stroke across the middle of the photo, and the red of the pixel it passed over. */
    private int strokeAcrossMiddle() {
        Screens.drawn(frame);
        float y = frame.getHeight() / 2f;
        // The stroke spans 30% to 70% of the width, so it covers the sampled centre.
        Screens.stroke(activity.findViewById(R.id.darken_Imageview), frame.getWidth() * 0.3f, y, frame.getWidth() * 0.7f, y);
        return Color.red(Screens.drawn(frame).getPixel(frame.getWidth() / 2, (int) y));
    }

    @Test
    public void brushDarkensEraseBringsBackAndNextHandsOnTheResult() {
        open(DarkenActivity.class);
        assertTrue(strokeAcrossMiddle() < 100);

        activity.findViewById(R.id.darken_ll_Erase).performClick();
        // Erase clears the stroke layer back to the photo, so exactly the original 128 returns.
        assertEquals(128, strokeAcrossMiddle());

        activity.findViewById(R.id.darken_ll_Brush).performClick();
        // A fresh brush stroke is needed because erase removed the first one.
        strokeAcrossMiddle();
        activity.findViewById(R.id.darken_Next).performClick();
        Bitmap result = MainActivity.currentBitmap;
        assertTrue(Color.red(result.getPixel(result.getWidth() / 2, result.getHeight() / 2)) < 100);
        // Next publishes the captured result, opens the editing screen and closes this one.
        assertEquals(ImageEditingActivity.class.getName(), Screens.nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brightenStrokeLightensThePhoto() {
        open(BrightenActivity.class);
        assertTrue(strokeAcrossMiddle() > 160);
    }
}
