/*
 * Lets the user paint a darkening overlay onto the current image and then passes the result on to
 * ImageEditingActivity. onCreate reads MainActivity.currentBitmap, and initViews loads it into a
 * DarkenView configured with the darken color. The Brush and Erase rows swap which option is
 * highlighted and switch the view's mode. Holding the compare button shows
 * MainActivity.currentBitmap in an overlay; that bitmap is not changed until Next. Next renders
 * the whole main frame into a bitmap, stores it as MainActivity.currentBitmap, and finishes, while
 * Back opens the editor without saving or finishing.
 */
package com.calsaro.b620.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsaro.b620.R;
import com.calsaro.b620.view.DarkenView;

public class DarkenActivity extends AppCompatActivity implements View.OnClickListener {

    private DarkenView darkenView;

    /**
     * Taken from MainActivity.currentBitmap in onCreate before initViews runs, since initViews
     * hands it to darkenView.
     */
    private Bitmap originalBitmap;
    private ImageView brushIcon;
    private ImageView eraseIcon;

    private ImageView backButton;
    private ImageView nextButton;
    private ImageView compareButton;
    private ImageView compareImage;

    private LinearLayout brushLayout;
    private LinearLayout eraseLayout;

    private TextView brushLabel;
    private TextView eraseLabel;

    private FrameLayout mainFrame;

    // Renders the given view into a new bitmap
    private Bitmap captureView(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.darken_Back);
        backButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.darken_Next);
        nextButton.setOnClickListener(this);

        mainFrame = (FrameLayout) findViewById(R.id.darken_fl_Main);


        darkenView = (DarkenView) findViewById(R.id.darken_Imageview);
        // The view receives its image, is allowed to take touches, has initPaint called, and then
        // gets its paint color from the darken resource.
        darkenView.setImageBitmap(originalBitmap);
        darkenView.setIsTouchAllow(true);
        darkenView.initPaint();
        darkenView.setPaintColor(getResources().getColor(R.color.darken));

        compareImage = (ImageView) findViewById(R.id.darken_iv_CompareImage);
        // Shows the same bitmap darkenView started from, so holding the compare button displays
        // the image without the painted strokes.
        compareImage.setImageBitmap(MainActivity.currentBitmap);

        compareButton = (ImageView) findViewById(R.id.darken_iv_Compare);
        compareButton.setOnTouchListener(new DarkenActivity.CompareTouchListener(this));

        brushLayout = (LinearLayout) findViewById(R.id.darken_ll_Brush);
        brushLayout.setOnClickListener(this);

        eraseLayout = (LinearLayout) findViewById(R.id.darken_ll_Erase);
        eraseLayout.setOnClickListener(this);

        brushIcon = (ImageView) findViewById(R.id.darken_iv_Brush);
        eraseIcon = (ImageView) findViewById(R.id.darken_iv_Erase);

        brushLabel = (TextView) findViewById(R.id.darken_tv_Brush);
        eraseLabel = (TextView) findViewById(R.id.darken_tv_Erase);

        // Marks Brush as the selected option at start, with Erase in white.
        brushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        eraseIcon.setColorFilter(getResources().getColor(R.color.white));

        brushLabel.setTextColor(getResources().getColor(R.color.custom_main));
        eraseLabel.setTextColor(getResources().getColor(R.color.white));


    }

    // Shows the unedited image while the compare button is held down
    class CompareTouchListener implements View.OnTouchListener {
        /**
         * Kept so the listener can reach compareImage, a private field of the enclosing activity.
         */
        final DarkenActivity activity;

        CompareTouchListener(DarkenActivity darkenActivity) {
            this.activity = darkenActivity;
        }

        @Override

        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN must return true, or the view does not receive the matching ACTION_UP
            // or ACTION_CANCEL and the overlay stays visible. All other actions return false.
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.compareImage.setVisibility(View.VISIBLE);
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.compareImage.setVisibility(View.GONE);
                    result = true;
                    break;
            }
            return result;
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.darken_Back:
                // Opens the editor without storing anything and without finishing, so this
                // activity stays on the back stack.
                startActivity(new Intent(this, ImageEditingActivity.class));
                break;

            case R.id.darken_Next:
                // Captures the frame rather than darkenView alone, so everything drawn inside
                // mainFrame ends up in the saved bitmap.
                MainActivity.currentBitmap = captureView(mainFrame);
                startActivity(new Intent(this, ImageEditingActivity.class));
                finish();
                break;

            case R.id.darken_ll_Brush:
                // Brush and Erase swap the custom_main highlight and white between them before
                // changing the view's mode.
                brushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                eraseIcon.setColorFilter(getResources().getColor(R.color.white));

                brushLabel.setTextColor(getResources().getColor(R.color.custom_main));
                eraseLabel.setTextColor(getResources().getColor(R.color.white));

                darkenView.setBrushMode();
                break;

            case R.id.darken_ll_Erase:
                eraseIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                brushIcon.setColorFilter(getResources().getColor(R.color.white));

                eraseLabel.setTextColor(getResources().getColor(R.color.custom_main));
                brushLabel.setTextColor(getResources().getColor(R.color.white));

                darkenView.setEraseMode();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darken);
        // Must come before initViews, which reads originalBitmap.
        originalBitmap = MainActivity.currentBitmap;
        initViews();
    }
}
