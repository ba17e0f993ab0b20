/*
 * Walks the app's start. The launcher intent for the package resolves to MainActivity, whose pick
 * button sends an ACTION_PICK for images. A RESULT_OK carrying a file URI then fills
 * MainActivity.currentBitmap and starts CropActivity. A cancelled pick starts nothing.
 */
package com.calsaro.b620.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;

import com.calsaro.b620.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher intent opens MainActivity, whose button picks the photo. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityAndPickHandsPhotoToCrop() throws Exception {
        // If the manifest declares no launcher activity for this package, this is null and the
        // next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calsaro.b620");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Button pick = main.findViewById(R.id.pick_photo);
        // Only prints the button label to the test log; nothing asserts on it.
        System.out.println("Launcher screen shows: " + pick.getText());

        pick.performClick();
        ShadowActivity shadow = shadowOf(main);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("image/*", request.getType());

        File photo = File.createTempFile("photo", ".png");
        // Any decodable 40x30 image will do; the width asserted below shows this file's pixels
        // reached currentBitmap.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // The exact request intent is passed back so Robolectric can match it to its request code
        // when delivering the result.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(40, MainActivity.currentBitmap.getWidth());
        assertEquals(CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        pick.performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The cancelled pick started no activity, so the queue is empty.
        assertNull(shadow.getNextStartedActivity());
    }
}
