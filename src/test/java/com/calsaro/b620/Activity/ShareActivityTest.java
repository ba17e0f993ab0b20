/*
 * Checks that ShareActivity shows the JPEG whose path is in ImageEditingActivity.imagePath, and
 * that its share button starts a chooser wrapping an ACTION_SEND of that same file.
 */
package com.calsaro.b620.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.calsaro.b620.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsTheSavedJpegAndShareSendsIt() throws Exception {
        File saved = File.createTempFile("saved", ".jpeg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Screens.photo(40, 30, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The static path must be set before buildActivity, because setup() runs the activity up
        // to resumed and the image view is checked right after.
        ImageEditingActivity.imagePath = saved.getPath();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.share_image)).getDrawable());

        share.findViewById(R.id.share_button).performClick();
        // The started intent is the chooser itself; the ACTION_SEND it wraps is carried in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream must equal a file: URI of the saved path, so any other URI form for the same
        // file fails here.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
