/*
 * Checks the crop screen's ratio, rotate, done and cancel buttons under Robolectric on a 400×300
 * photo. Results are read from the shared static bitmap, from the crop view and from the
 * activity's next start.
 */
package com.calsaro.b620.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calsaro.b620.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private CropActivity open(Bitmap photo) {
        MainActivity.currentBitmap = photo;
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    @Test
    public void ratioThenDoneHandsOnCentredCropOfThatRatioAndOpensAdjust() {
        CropActivity crop = open(Screens.photo(400, 300, Color.BLUE));
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();

        Bitmap cropped = MainActivity.currentBitmap;
        // A 1:1 ratio on 400×300 keeps the largest square, 300×300, with (400 − 300) / 2 = 50 px
        // removed from each side.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // The frame is centred, so the red left tenth (40 px) lies outside the 50 px cut away.
        assertEquals(Color.BLUE, cropped.getPixel(0, 150));
        assertEquals(AdjustActivity.class.getName(), Screens.nextStarted(crop));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void rotateButtonsTurnTheImageAQuarterEachWay() {
        CropActivity crop = open(Screens.photo(400, 300, Color.BLUE));
        crop.findViewById(R.id.buttonRotateRight).performClick();
        // A quarter turn to the right makes the 400×300 photo 300×400, and its red left side
        // becomes the top rows.
        Bitmap turned = crop.cropView.getImageBitmap();
        assertEquals(300, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(150, 0));
        assertEquals(Color.BLUE, turned.getPixel(150, 399));

        crop.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals(400, crop.cropView.getImageBitmap().getWidth());
        // Turning back restores the original orientation, with red on the left again.
        assertEquals(Color.RED, crop.cropView.getImageBitmap().getPixel(0, 150));
    }

    @Test
    public void cancelLeavesCurrentBitmapAsItWas() {
        Bitmap photo = Screens.photo(400, 300, Color.BLUE);
        CropActivity crop = open(photo);
        // A ratio is chosen first, so the test shows that cancel also drops pending choices: the
        // exact same bitmap object is kept and no screen is started.
        crop.findViewById(R.id.lll_16_9).performClick();
        crop.findViewById(R.id.buttonCancel).performClick();
        assertSame(photo, MainActivity.currentBitmap);
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
