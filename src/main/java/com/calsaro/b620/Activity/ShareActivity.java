/*
 * Shows the JPEG whose path Save left in a static field, and offers it to other apps through the
 * system chooser.
 */
package com.calsaro.b620.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calsaro.b620.R;

import java.io.File;

/**
 * Opened by Save: shows the saved JPEG (ImageEditingActivity.imagePath) and shares it.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView savedImage = (ImageView) findViewById(R.id.share_image);
        // decodeFile gives null when the file cannot be read, which leaves the view empty.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(ImageEditingActivity.imagePath));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read again at tap time, so the shared file is whatever the static
                // field names at that moment.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.imagePath)));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
