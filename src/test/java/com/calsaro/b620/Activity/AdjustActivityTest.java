/*
 * Drives the Adjust screen under Robolectric over a plain grey photo. Results are read back from
 * the preview bitmap, from a capture of the frame, or from the bitmap handed to the next screen.
 * applyHue is also called directly to check the matrix it builds.
 */
package com.calsaro.b620.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calsaro.b620.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    /**
     * A flat grey makes every channel start at 100, so a single channel's value shows the effect
     * of each adjustment.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    private AdjustActivity open() {
        MainActivity.currentBitmap = Screens.photo(400, 300, GREY);
        return Robolectric.buildActivity(AdjustActivity.class).setup().get();
    }

    private static int previewRed(AdjustActivity adjust) {
        ImageView preview = adjust.findViewById(R.id.adjust_iv_Original_Image);
        // Samples the middle of the 400×300 photo.
        return Color.red(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(200, 150));
    }

    private static void slide(AdjustActivity adjust, int bar, int progress) {
        ((SeekBar) adjust.findViewById(bar)).setProgress(progress);
    }

    @Test
    public void sliderChangesPreviewFromTheUntouchedOriginal() {
        AdjustActivity adjust = open();
        slide(adjust, R.id.brightbar, 130);
        // +65 brightness, then the default glow's 250/255.
        assertEquals(162, previewRed(adjust), 2);
        slide(adjust, R.id.brightbar, 65);
        // Progress 65 adds no brightness, which leaves 100 × 250/255 ≈ 98. Reaching that value
        // right after 130 shows that each change restarts from the original rather than building
        // on 162.
        assertEquals(98, previewRed(adjust), 2);
    }

    @Test
    public void temperatureTintsAndNextHandsOnTheCapturedResult() {
        AdjustActivity adjust = open();
        slide(adjust, R.id.tempbar, 0);
        Bitmap tinted = Screens.drawn(adjust.findViewById(R.id.adjust_fl_Main));
        int centre = tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2);
        // The check uses a capture of the whole frame, so the tint is tested as it will be drawn,
        // not only in the preview.
        assertTrue(Color.blue(centre) > Color.red(centre) + 30);

        // The middle of the slider is the (255, 255, 255) preset: colours stay as they are.
        slide(adjust, R.id.tempbar, 50);
        // Next hands on a capture of the frame as it now looks, with the neutral preset back in
        // place: it has the same width as the earlier capture and the unchanged grey.
        adjust.findViewById(R.id.adjust_Next).performClick();
        Bitmap handedOn = MainActivity.currentBitmap;
        assertEquals(tinted.getWidth(), handedOn.getWidth());
        assertEquals(GREY, handedOn.getPixel(handedOn.getWidth() / 2, handedOn.getHeight() / 2));
        assertEquals(ImageEditingActivity.class.getName(), Screens.nextStarted(adjust));
    }

    @Test
    public void toolTabShowsItsOwnPanelOnly() {
        AdjustActivity adjust = open();
        adjust.findViewById(R.id.lll_Sat).performClick();
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_Saturation_Panel).getVisibility());
        // Switching tabs must hide the panel opened before, as well as the panels never opened.
        adjust.findViewById(R.id.lll_Temp).performClick();
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_Temp_Panel).getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_Saturation_Panel).getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_Hue_Panel).getVisibility());
    }

    @Test
    public void hueRotationKeepsGreyGreyAndStopsAtHalfATurn() {
        AdjustActivity adjust = open();
        ColorMatrix turned = new ColorMatrix();
        // When each row of a hue matrix sums to 1, a pixel with equal red, green and blue keeps
        // those values.
        adjust.applyHue(turned, 90);
        float[] m = turned.getArray();
        for (int row = 0; row < 3; row++) {
            assertEquals(1f, m[row * 5] + m[row * 5 + 1] + m[row * 5 + 2], 1e-4f);
        }
        ColorMatrix half = new ColorMatrix();
        ColorMatrix past = new ColorMatrix();
        adjust.applyHue(half, 180);
        adjust.applyHue(past, 225);
        // Angles beyond 180 go no further, so 225 builds exactly the same matrix as 180.
        assertTrue(java.util.Arrays.equals(half.getArray(), past.getArray()));
    }
}
