/*
 * Starts the editing flow. A gallery pick returns through onActivityResult, where the chosen image
 * is decoded into the shared static bitmap that later screens read. Only a pick that succeeds and
 * decodes reaches CropActivity. Every other outcome stays on this screen, with a toast when
 * decoding fails.
 */
package com.calsaro.b620.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calsaro.b620.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen. Its button picks a photo from the gallery; the picked image is decoded into
 * currentBitmap and CropActivity opens. A cancelled pick leaves the user here.
 */
public class MainActivity extends Activity {

    /**
     * The request code that ties the gallery result back to this pick.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * The image every screen works on. Each screen reads it in onCreate and writes its result
     * back before it opens the next one.
     */
    public static Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick and a missing result intent all end here silently.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // decodeStream returns null for data it cannot read as an image, and picked also stays
        // null after an IOException, so both cases get the same toast.
        if (picked == null) {
            Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared bitmap is set only on success, so a failed pick leaves the previous image in
        // place.
        currentBitmap = picked;
        startActivity(new Intent(this, CropActivity.class));
    }
}
