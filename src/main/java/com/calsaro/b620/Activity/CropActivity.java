/*
 * Lets the user crop the bitmap held in MainActivity.currentBitmap and passes the result on to
 * AdjustActivity. onCreate sets the layout, creates the interstitial ad and requests one, wires
 * the views through initViews, and then loads the shared bitmap into the crop view. The option
 * rows and buttons all report to onClick, which switches on the view id. Each option row clears
 * every highlight, tints its own icon and label, and sets the matching crop mode. Done writes the
 * cropped bitmap back to MainActivity.currentBitmap, opens AdjustActivity, shows the ad if one is
 * ready, and finishes; Cancel only finishes.
 */
package com.calsaro.b620.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;
import com.calsaro.b620.R;

public class CropActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned in onCreate before the first loadAd call, because loadAd and the onAdClosed reload
     * both read this field rather than a local copy.
     */
    private InterstitialAd interstitialAd;

    /**
     * Public and static, so it can be read through the class without an instance. onCreate
     * overwrites it with MainActivity.currentBitmap each time.
     */
    public static Bitmap sharedBitmap;
    CropImageView cropView;

    /**
     * The ids of these clickable rows are the cases onClick switches on to pick a crop option.
     */
    private LinearLayout freeLayout;
    private LinearLayout originalLayout;
    private LinearLayout ratio11Layout;
    private LinearLayout ratio34Layout;
    private LinearLayout ratio43Layout;
    private LinearLayout ratio46Layout;
    private LinearLayout ratio64Layout;
    private LinearLayout ratio916Layout;
    private LinearLayout ratio169Layout;

    /**
     * The icons and labels below are tinted with crop_op_bg to mark the selected option, and reset
     * to no filter and white text by resetCropOptions.
     */
    private ImageView freeIcon;
    private ImageView originalIcon;
    private ImageView ratio11Icon;
    private ImageView ratio34Icon;
    private ImageView ratio43Icon;
    private ImageView ratio46Icon;
    private ImageView ratio64Icon;
    private ImageView ratio916Icon;
    private ImageView ratio169Icon;

    private TextView freeLabel;
    private TextView originalLabel;
    private TextView ratio11Label;
    private TextView ratio34Label;
    private TextView ratio43Label;
    private TextView ratio46Label;
    private TextView ratio64Label;
    private TextView ratio916Label;
    private TextView ratio169Label;

    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;
    private ImageView cancelButton;
    private ImageView doneButton;


    /**
     * Must run after setContentView, since findViewById searches the layout set there and would
     * return null before it. Every clickable row and button registers this activity as its
     * listener, so all clicks arrive at onClick.
     */
    private void initViews(){
        cropView = (CropImageView) findViewById(R.id.cropImageView);

        freeLayout = (LinearLayout)findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);

        originalLayout = (LinearLayout)findViewById(R.id.lll_Original);
        originalLayout.setOnClickListener(this);

        ratio11Layout = (LinearLayout)findViewById(R.id.lll_1_1);
        ratio11Layout.setOnClickListener(this);

        ratio34Layout = (LinearLayout)findViewById(R.id.lll_3_4);
        ratio34Layout.setOnClickListener(this);

        ratio43Layout = (LinearLayout)findViewById(R.id.lll_4_3);
        ratio43Layout.setOnClickListener(this);

        ratio46Layout = (LinearLayout)findViewById(R.id.lll_4_6);
        ratio46Layout.setOnClickListener(this);

        ratio64Layout = (LinearLayout)findViewById(R.id.lll_6_4);
        ratio64Layout.setOnClickListener(this);

        ratio916Layout = (LinearLayout)findViewById(R.id.lll_9_16);
        ratio916Layout.setOnClickListener(this);

        ratio169Layout = (LinearLayout)findViewById(R.id.lll_16_9);
        ratio169Layout.setOnClickListener(this);



        freeIcon = (ImageView) findViewById(R.id.ll_free);
        originalIcon = (ImageView) findViewById(R.id.ll_Original);
        ratio11Icon = (ImageView) findViewById(R.id.ll_1_1);
        ratio34Icon = (ImageView) findViewById(R.id.ll_3_4);
        ratio43Icon = (ImageView) findViewById(R.id.ll_4_3);
        ratio46Icon = (ImageView) findViewById(R.id.ll_4_6);
        ratio64Icon = (ImageView) findViewById(R.id.ll_6_4);
        ratio916Icon = (ImageView) findViewById(R.id.ll_9_16);
        ratio169Icon = (ImageView) findViewById(R.id.ll_16_9);

        freeLabel = (TextView) findViewById(R.id.tv_free);
        originalLabel = (TextView) findViewById(R.id.tv_Original);
        ratio11Label = (TextView) findViewById(R.id.tv_1_1);
        ratio34Label = (TextView) findViewById(R.id.tv_3_4);
        ratio43Label = (TextView) findViewById(R.id.tv_4_3);
        ratio46Label = (TextView) findViewById(R.id.tv_4_6);
        ratio64Label = (TextView) findViewById(R.id.tv_6_4);
        ratio916Label = (TextView) findViewById(R.id.tv_9_16);
        ratio169Label = (TextView) findViewById(R.id.tv_16_9);

        // resetCropOptions touches every icon and label field, so it can only run once all of them
        // are assigned above. The view then starts with Free highlighted and the FREE mode set,
        // the same state a click on the Free row produces.
        resetCropOptions();
        freeIcon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
        freeLabel.setTextColor(getResources().getColor(R.color.crop_op_bg));
        cropView.setCropMode(CropImageView.CropMode.FREE);

        doneButton = (ImageView) findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);

        cancelButton = (ImageView) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        rotateLeftButton = (ImageView) findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);

        rotateRightButton = (ImageView) findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(this);
    }

    /**
     * Builds the ad with its unit id taken from a string resource. Only onAdClosed does any work;
     * the loaded and opened callbacks are left empty.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            // onAdClosed() requests a new ad through loadAd, which acts on the interstitialAd
            // field, not the local variable above. This works because onCreate has stored this
            // same instance in the field by then.
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Sends a default request into the field. It is called once from onCreate and again after each
     * close, so a fresh ad can be pending for the next Done.
     */
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The ad is shown only when the field is set and isLoaded() returns true. Otherwise nothing happens
     * and the caller carries on.
     */
    private void showAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // Clears the highlight from every crop option
    private void resetCropOptions(){
        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        ratio11Icon.setColorFilter(null);
        ratio34Icon.setColorFilter(null);
        ratio43Icon.setColorFilter(null);
        ratio46Icon.setColorFilter(null);
        ratio64Icon.setColorFilter(null);
        ratio916Icon.setColorFilter(null);
        ratio169Icon.setColorFilter(null);

        freeLabel.setTextColor(getResources().getColor(R.color.white));
        originalLabel.setTextColor(getResources().getColor(R.color.white));
        ratio11Label.setTextColor(getResources().getColor(R.color.white));
        ratio34Label.setTextColor(getResources().getColor(R.color.white));
        ratio43Label.setTextColor(getResources().getColor(R.color.white));
        ratio46Label.setTextColor(getResources().getColor(R.color.white));
        ratio64Label.setTextColor(getResources().getColor(R.color.white));
        ratio916Label.setTextColor(getResources().getColor(R.color.white));
        ratio169Label.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onClick(View view) {

        // Ids without a case fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.buttonDone:
                // The cropped result replaces the shared MainActivity.currentBitmap before the
                // next screen starts, so the crop is what moves forward.
                MainActivity.currentBitmap = cropView.getCroppedBitmap();
                // The order is to start AdjustActivity, then show the ad if one has loaded, then
                // finish. Finishing removes this screen from the back stack.
                startActivity(new Intent(this, AdjustActivity.class));
                showAdIfLoaded();
                finish();
                break;

            case R.id.buttonCancel:
                // Leaves MainActivity.currentBitmap untouched, so the image stays as it was before
                // cropping.
                finish();
                break;

            case R.id.buttonRotateLeft:
                // Rotates by minus 90 degrees. Rotate right uses plus 90.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;

            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            // Every option case follows the same three steps. Clearing all highlights first
            // ensures only the newly chosen option stays tinted.
            case R.id.lll_free:
                resetCropOptions();
                freeIcon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                freeLabel.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case R.id.lll_Original:
                resetCropOptions();
                originalIcon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                originalLabel.setTextColor(getResources().getColor(R.color.crop_op_bg));
                // The Original option maps to FIT_IMAGE rather than a fixed ratio.
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case R.id.lll_1_1:
                resetCropOptions();
                ratio11Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio11Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.lll_3_4:
                resetCropOptions();
                ratio34Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio34Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.lll_4_3:
                resetCropOptions();
                ratio43Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio43Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.lll_4_6:
                resetCropOptions();
                ratio46Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio46Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                // 4:6 and 6:4 use setCustomRatio with width first, so this gives a frame 4 wide by
                // 6 high. Case 6_4 gives the landscape version.
                cropView.setCustomRatio(4,6);
                break;

            case R.id.lll_6_4:
                resetCropOptions();
                ratio64Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio64Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCustomRatio(6,4);
                break;

            case R.id.lll_9_16:
                resetCropOptions();
                ratio916Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio916Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.lll_16_9:
                resetCropOptions();
                ratio169Icon.setColorFilter(getResources().getColor(R.color.crop_op_bg));
                ratio169Label.setTextColor(getResources().getColor(R.color.crop_op_bg));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // The field must be set before loadAd runs, because loadAd calls loadAd on the field.
        interstitialAd = createInterstitialAd();
        loadAd();
        // cropView is only assigned inside initViews, so the null check below depends on this call
        // coming first.
        initViews();

        sharedBitmap = MainActivity.currentBitmap;

        // Sets the image only when the view has none yet.
        if (cropView.getImageBitmap() == null) {
            cropView.setImageBitmap(sharedBitmap);
        }
    }
}
