/*
 * Edits one photo on screen and saves the result as a JPEG. The photo comes from
 * MainActivity.currentBitmap and sits in canvasLayout, a FrameLayout. Effect, frame and overlay
 * lists change that photo or the image views stacked over it. Dialogs add sticker and text layers
 * as extra children of the same layout, and the last-touched layer of each kind is held in a
 * static field. On save, both layers leave edit mode, the whole layout is drawn into one bitmap
 * and written to external storage, then the share screen opens. onCreate must build the lists and
 * listeners before any of this runs.
 */
package com.calsaro.b620.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.b620.R;
import com.calsaro.b620.adapter.EffectAdapter;
import com.calsaro.b620.adapter.FontAdapter;
import com.calsaro.b620.adapter.ImageListAdapter;
import com.calsaro.b620.adapter.StickerAdapter;
import com.calsaro.b620.util.AppStorage;
import com.calsaro.b620.util.ImageEffects;
import com.calsaro.b620.view.HorizontalListView;
import com.calsaro.b620.view.StickerView;
import com.calsaro.b620.view.TextLayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each click listener is its own anonymous class and reads and writes the fields below. The
 * onClick this class declares has an empty body.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both are overwritten on each call. drawBitmap holds the last bitmap made by captureView;
     * textBitmap holds the cropped image of the last text added.
     */
    public static Bitmap drawBitmap,textBitmap;
    public static Canvas drawCanvas;
    ImageView backButton, originalImage, keyboardButton, fontStyleButton, colorButton, doneButton;
    public static String lastImageUri;
    /**
     * Static, so it is shared by every instance of this screen. It is null until the first text
     * layer is added and is cleared in onDestroy.
     */
    public static TextLayerView currentTextLayer;
    LinearLayout effectButton, textButton, flipButton, darkenButton, stickerButton, brightenButton, overlayButton, frameButton, detailPanel;
    /**
     * Rebuilt each time the sticker dialog opens, over the same stickerResIds list.
     */
    public static StickerAdapter stickerAdapter;
    private ImageListAdapter listAdapter;
    /**
     * Each full-size list and its thumbnail list share indexes. A click on thumbnail n applies
     * frameResIds or overlayResIds entry n, so both lists must keep the same length and order.
     */
    private ArrayList<Integer> frameResIds, overlayResIds,frameThumbIds,overlayThumbIds;
    HorizontalListView effectList, overlayList;
    private HorizontalListView frameList;
    FrameLayout canvasLayout;
    ImageView overlayImage, frameImage, saveButton;
    public static String imagePath;
    private ImageView gravityButton;
    InputMethodManager inputMethodManager;
    private LinearLayout fontPanel, colorPanel;
    /**
     * Holds the sticker views added to canvasLayout, in the order kept by the sticker listener's
     * onTop.
     */
    private ArrayList<View> layerViews;
    GridView fontGrid, colorGrid;
    /**
     * A size in pixels, used for both the width and the height of each color cell in the text
     * dialog.
     */
    private static int colorCellSize = 80;
    private InterstitialAd interstitialAd;
    private Dialog textDialog;
    private int dialogWindowFeature = Window.FEATURE_NO_TITLE;
    private ArrayList<Integer> stickerResIds = new ArrayList<>();
    /**
     * Static like currentTextLayer; it points to the sticker last selected or added.
     */
    public static StickerView currentStickerView;
    /**
     * Holds the text layer views in the order kept by the text layer's onTop callback.
     */
    private ArrayList<View> textLayers;
    private Typeface currentTypeface;
    private EditText textInput;
    int defaultTextSize = 55;
    int defaultTextOffset =0;
    /**
     * -1 is the int form of opaque white (0xFFFFFFFF), so new text is white until a color is
     * picked.
     */
    private int textColor = -1;
    /**
     * Asset file names shown by FontAdapter. The font grid turns a clicked position into an index
     * in this array.
     */
    String[] fontFileNames = {"font1.ttf","font2.ttf","font3.ttf","font4.ttf","font6.ttf","font9.ttf","font11.ttf"
        ,"font12.ttf","font14.TTF","font16.TTF","font20.ttf","font22.ttf"};
    /**
     * Cycles 0, 1, 2 in the gravity button handler. The value names the alignment the next click
     * moves away from.
     */
    private int gravityMode = 0;
    /**
     * True means the next click on the matching button opens its list. The three flags are kept in
     * step by the effect, frame and overlay handlers.
     */
    private boolean effectPanelOpen = true;
    private boolean framePanelOpen = true;
    private boolean overlayPanelOpen = true;
    /**
     * True means the next flip click mirrors the photo; false means it turns it back.
     */
    private boolean flipped = true;

    /**
     * Returns a fully opaque ARGB color from hue in degrees and saturation and value in 0..1. For
     * example, hsvToColor(120, 1, 1) gives 0xFF00FF00, pure green.
     */
    public static int hsvToColor(float hue, float saturation, float value) {
        int alpha = 255;
        float[] hsvColor = new float[3];
        hsvColor[0] = hue;
        hsvColor[1] = saturation;
        hsvColor[2] = value;
        return Color.HSVToColor(alpha,hsvColor);
    }


    /**
     * Draws a view into a new ARGB_8888 bitmap and returns it. The bitmap is also kept in the
     * static drawBitmap and drawCanvas fields.
     */
    public static Bitmap captureView(View v) {

        // A view that has never been measured, such as an ImageView not yet attached to a window,
        // reports height 0. It is measured and laid out at the origin here so it has a size to
        // draw at.
        if(v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            drawBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(drawCanvas);
        }
        else {
            // An already-measured view is drawn at its current width and height. layout is called
            // again with its own bounds, so its position does not change.
            drawBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(drawCanvas);

        }
        return drawBitmap;
    }

    /**
     * Takes the edit state from the previous text layer and gives it to the new one. The layer
     * passed in must not be null, because setInEdit is called on it.
     */
    private void setCurrentTextLayer(TextLayerView layer) {

        if(currentTextLayer != null) {
            currentTextLayer.setInEdit(false);
        }

        currentTextLayer = layer;

        currentTextLayer.setInEdit(true);
    }

    /**
     * The sticker counterpart of setCurrentTextLayer. At most one sticker is passed
     * setInEdit(true) here at a time.
     */
    private void setCurrentStickerView(StickerView stickerView) {
        if (currentStickerView != null) {
            currentStickerView.setInEdit(false);
        }
        currentStickerView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into AppStorage.FOLDER_NAME under external storage.
     * It returns true only after the write, flush and close succeed and the media scan broadcast
     * has been sent.
     */
    private boolean saveBitmapToCache(Bitmap bitmap){
        Log.v("TAG","saveImageInCache is called");
        OutputStream out = null;
        String cacheUri;

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File (sdCard.getAbsolutePath() +"/"+AppStorage.FOLDER_NAME);
        // mkdirs also creates missing parent folders and does nothing if the folder already
        // exists. Its result is not checked; a missing folder shows up as the FileOutputStream
        // failure caught below.
        dir.mkdirs();


        // The name is the current local time down to the second, for example year, month and day,
        // an underscore, then hour, minute and second. Two saves within the same second get the
        // same name, and FileOutputStream replaces the earlier file.
        SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(new Date())+".jpeg";
        File file = new File(dir, fileName);
        cacheUri = "file://"+ sdCard.getAbsolutePath() +"/"+AppStorage.FOLDER_NAME+"/"+fileName;
        // imagePath and lastImageUri are set before the write, so they hold the new path even when
        // this method returns false.
        imagePath = sdCard.getAbsolutePath() +"/"+AppStorage.FOLDER_NAME+"/"+fileName;
        lastImageUri=imagePath;

        Log.d("cache uri=",cacheUri);

        try {

            out = new FileOutputStream(file);

            // compress returns false instead of throwing when it cannot encode. Turning that into
            // an IOException sends it to the same catch as a failed open or write.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("The JPEG could not be written");
            }
            out.flush();
            out.close();

            // The media scanner broadcast asks the system to index the new file, so it appears to
            // gallery apps without waiting for a full rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            // The error is printed and false tells the caller that nothing was saved.
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Creates a StickerView for a drawable resource and adds it over the photo, filling
     * canvasLayout. It then makes the sticker the current one, so the earlier sticker gets
     * setInEdit(false).
     */
    private void addSticker(int resId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(resId);

        // The listener captures this sticker. onDelete removes it from both layerViews and the
        // layout, so the list and the children stay in step.
        sticker.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onDelete() {
                layerViews.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {

                // Assumes currentStickerView is already set. That holds here, because addSticker
                // sets it before any callback can be made on this sticker.
                currentStickerView.setInEdit(false);
                currentStickerView = stickerView;
                currentStickerView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of layerViews unless it is already last. For
                // example, with three stickers and the first touched, position 0 is removed and
                // re-added at index 2. Only the list changes; no call is made on canvasLayout
                // here.
                int position = layerViews.indexOf(stickerView);
                if (position != layerViews.size() - 1) {
                    View view = layerViews.remove(position);
                    layerViews.add(layerViews.size(), view);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        canvasLayout.addView(sticker, params);
        // Added after addView, so layerViews order matches the order the stickers were added to
        // the layout.
        layerViews.add(sticker);
        setCurrentStickerView(sticker);
    }

    /**
     * Builds the text color choices in fixed row order: full color, then pastel, then dark, then
     * gray. Each hue loop runs from 0 to 360 in steps of 20, which is 19 hues. That gives 19
     * full-color entries, 57 lighter ones (three saturations per hue) and 38 darker ones (two
     * values per hue), 114 before the gray ramp.
     */
    public static ArrayList<Integer> buildColorPalette() {
        ArrayList<Integer> localPalette = new ArrayList<Integer>();

        // most saturated colors
        for (int hue = 0; hue <= 360; hue += 20) {
            int color = hsvToColor(hue,1,1);
            localPalette.add(color);
        }
        // less saturation
        for (int hue = 0; hue <= 360; hue += 20) {
            localPalette.add(hsvToColor(hue, 0.25f, 1));
            localPalette.add(hsvToColor(hue, 0.50f, 1));
            localPalette.add(hsvToColor(hue, 0.75f, 1));
        }
        // less brightness
        for (int hue = 0; hue <= 360; hue += 20) {
            localPalette.add(hsvToColor(hue, 1, 0.50f));
            localPalette.add(hsvToColor(hue, 1, 0.75f));
        }

        // grayscale
        for (float brightness = 0; brightness <= 1; brightness += 0.10f) {
            // The gray ramp steps brightness by 0.1 as a float, so the steps pick up float
            // rounding. Whether the last step lands exactly on white depends on that rounding, not
            // on a fixed count.
            localPalette.add(hsvToColor(0, 0, brightness));
        }

        return localPalette;
    }

        /**
         * Creates a new interstitial ad from the R.string.fb_interstitial placement id and starts
         * loading it. Every callback in the listener is empty, so load errors and dismissals have
         * no effect on this screen.
         */
        private void loadInterstitialAd() {

            // Instantiate an InterstitialAd object.
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });

            // loadAd returns at once and the ad loads in the background. Until it finishes,
            // isAdLoaded stays false and showInterstitialAd does nothing.
            interstitialAd.loadAd();

        }

        /**
         * Shows the ad only if loadInterstitialAd has run and the load has finished; otherwise the
         * call does nothing.
         */
        private void showInterstitialAd(){
            if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }

    /**
     * Fills the frame strip with thumbnails. loadFrameResources must run first, because it creates
     * the lists the adapter and the frame click handler use.
     */
    private void setupFrameList(){
        loadFrameResources();
        listAdapter = new ImageListAdapter(ImageEditingActivity.this, frameThumbIds);
        frameList.setAdapter(listAdapter);

    }

    /**
     * Like setupFrameList, for overlays. listAdapter is reassigned here, so the field ends up
     * holding the overlay adapter.
     */
    private void setupOverlayList(){
        loadOverlayResources();
        listAdapter = new ImageListAdapter(ImageEditingActivity.this, overlayThumbIds);
        overlayList.setAdapter(listAdapter);

    }

    /**
     * Sixteen full-size frames, in the order the thumbnails are shown.
     */
    private void loadFrameResources(){
        frameResIds = new ArrayList<>();
        frameResIds.add(R.drawable.frame1);
        frameResIds.add(R.drawable.frame2);
        frameResIds.add(R.drawable.frame3);
        frameResIds.add(R.drawable.frame4);
        frameResIds.add(R.drawable.frame5);
        frameResIds.add(R.drawable.frame6);
        frameResIds.add(R.drawable.frame7);
        frameResIds.add(R.drawable.frame8);
        frameResIds.add(R.drawable.frame9);
        frameResIds.add(R.drawable.frame10);
        frameResIds.add(R.drawable.frame11);
        frameResIds.add(R.drawable.frame12);
        frameResIds.add(R.drawable.frame13);
        frameResIds.add(R.drawable.frame14);
        frameResIds.add(R.drawable.frame15);
        frameResIds.add(R.drawable.frame16);

        // Sixteen thumbnails, one per frame above, at the same indexes.
        frameThumbIds = new ArrayList<>();
        frameThumbIds.add(R.drawable.frame_thumb_1);
        frameThumbIds.add(R.drawable.frame_thumb_2);
        frameThumbIds.add(R.drawable.frame_thumb_3);
        frameThumbIds.add(R.drawable.frame_thumb_4);
        frameThumbIds.add(R.drawable.frame_thumb_5);
        frameThumbIds.add(R.drawable.frame_thumb_6);
        frameThumbIds.add(R.drawable.frame_thumb_7);
        frameThumbIds.add(R.drawable.frame_thumb_8);
        frameThumbIds.add(R.drawable.frame_thumb_9);
        frameThumbIds.add(R.drawable.frame_thumb_10);
        frameThumbIds.add(R.drawable.frame_thumb_11);
        frameThumbIds.add(R.drawable.frame_thumb_12);
        frameThumbIds.add(R.drawable.frame_thumb_13);
        frameThumbIds.add(R.drawable.frame_thumb_14);
        frameThumbIds.add(R.drawable.frame_thumb_15);
        frameThumbIds.add(R.drawable.frame_thumb_16);
    }

    /**
     * Twenty overlay drawables, applied full-size by the overlay list click.
     */
    private void loadOverlayResources(){
        overlayResIds = new ArrayList<>();
        overlayResIds.add(R.drawable.overlay1);
        overlayResIds.add(R.drawable.overlay2);
        overlayResIds.add(R.drawable.overlay3);
        overlayResIds.add(R.drawable.overlay4);
        overlayResIds.add(R.drawable.overlay5);
        overlayResIds.add(R.drawable.overlay6);
        overlayResIds.add(R.drawable.overlay7);
        overlayResIds.add(R.drawable.overlay8);
        overlayResIds.add(R.drawable.overlay9);
        overlayResIds.add(R.drawable.overlay10);
        overlayResIds.add(R.drawable.overlay11);
        overlayResIds.add(R.drawable.overlay12);
        overlayResIds.add(R.drawable.overlay13);
        overlayResIds.add(R.drawable.overlay14);
        overlayResIds.add(R.drawable.overlay15);
        overlayResIds.add(R.drawable.overlay16);
        overlayResIds.add(R.drawable.overlay17);
        overlayResIds.add(R.drawable.overlay18);
        overlayResIds.add(R.drawable.overlay19);
        overlayResIds.add(R.drawable.overlay20);

        // The overlay thumbnails are the same twenty drawables, so index n in both lists is the
        // same image.
        overlayThumbIds = new ArrayList<>();
        overlayThumbIds.add(R.drawable.overlay1);
        overlayThumbIds.add(R.drawable.overlay2);
        overlayThumbIds.add(R.drawable.overlay3);
        overlayThumbIds.add(R.drawable.overlay4);
        overlayThumbIds.add(R.drawable.overlay5);
        overlayThumbIds.add(R.drawable.overlay6);
        overlayThumbIds.add(R.drawable.overlay7);
        overlayThumbIds.add(R.drawable.overlay8);
        overlayThumbIds.add(R.drawable.overlay9);
        overlayThumbIds.add(R.drawable.overlay10);
        overlayThumbIds.add(R.drawable.overlay11);
        overlayThumbIds.add(R.drawable.overlay12);
        overlayThumbIds.add(R.drawable.overlay13);
        overlayThumbIds.add(R.drawable.overlay14);
        overlayThumbIds.add(R.drawable.overlay15);
        overlayThumbIds.add(R.drawable.overlay16);
        overlayThumbIds.add(R.drawable.overlay17);
        overlayThumbIds.add(R.drawable.overlay18);
        overlayThumbIds.add(R.drawable.overlay19);
        overlayThumbIds.add(R.drawable.overlay20);
    }

    /**
     * Flattens canvasLayout, with the photo, frame, overlay, stickers and text layers, into one
     * bitmap the size of the layout. The layout must already be measured and laid out: a width or
     * height of 0 makes Bitmap.createBitmap throw.
     */
    private Bitmap renderEditedImage() {
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap finalBitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(finalBitmap);

        //Draw the corresponding width and height of the specified color filled in the new Bitmap
        // JPEG has no alpha channel. Filling with white first gives uncovered, transparent areas a
        // fixed color in the saved file.
        canvas.drawColor(Color.WHITE);
        // draw walks the layout's children in their current drawing order, so later-added stickers
        // and text cover earlier ones in the saved image.
        canvasLayout.draw(canvas);
        return finalBitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The views are looked up before any setup call, because setupEffectList, setupFrameList
        // and setupOverlayList set adapters on the lists found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        originalImage = (ImageView) findViewById(R.id.org_img);

        backButton = (ImageView) findViewById(R.id.ic_back);
        saveButton =  (ImageView) findViewById(R.id.save);
        frameImage =  (ImageView) findViewById(R.id.frame_image);
        overlayImage =  (ImageView) findViewById(R.id.overlay_image);
        effectButton = (LinearLayout) findViewById(R.id.ll_effect);

        textButton = (LinearLayout) findViewById(R.id.ll_text);
        flipButton = (LinearLayout) findViewById(R.id.ll_flip);
        brightenButton = (LinearLayout) findViewById(R.id.ll_brighten);
        overlayButton =  (LinearLayout) findViewById(R.id.ll_overlay);
        frameButton =  (LinearLayout) findViewById(R.id.ll_frame);
        darkenButton = (LinearLayout) findViewById(R.id.ll_darken);
        stickerButton = (LinearLayout) findViewById(R.id.ll_sticker);
        canvasLayout = (FrameLayout)findViewById(R.id.frm_layout);
        detailPanel = (LinearLayout) findViewById(R.id.ll_detail);
        frameList = (HorizontalListView) findViewById(R.id.hl_Frm);
        overlayList = (HorizontalListView) findViewById(R.id.overlay_list);
        canvasLayout =(FrameLayout)findViewById(R.id.frm_layout);
        effectList = (HorizontalListView) findViewById(R.id.effect_list);
        // Both lists must exist before any sticker or text layer is added, since the add and
        // delete paths write to them.
        layerViews = new ArrayList<>();
        textLayers = new ArrayList<>();

        // Order matters here: loadStickerResources fills stickerResIds once, and the sticker
        // dialog reads that list each time it opens.
        setupEffectList();
        setupFrameList();
        loadStickerResources();
        setupOverlayList();

        // The photo comes from the static MainActivity.currentBitmap.
        originalImage.setImageBitmap(MainActivity.currentBitmap);

        // Starts MainActivity without finishing this screen, so this screen stays on the back
        // stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ImageEditingActivity.this, MainActivity.class);
                startActivity(i);

            }
        });
        // Takes edit state off the current sticker and text layer first, so that edit-mode drawing
        // is not captured by renderEditedImage. On failure it shows a toast and stays. On success
        // it opens ShareActivity and then tries to show the interstitial ad.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentStickerView !=null) {
                    currentStickerView.setInEdit(false);
                }
                if (currentTextLayer!=null){
                    currentTextLayer.setInEdit(false);
                }
                if (!saveBitmapToCache(renderEditedImage())) {
                    Toast.makeText(ImageEditingActivity.this, "The photo could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(ImageEditingActivity.this, ShareActivity.class);
                startActivity(i);
                showInterstitialAd();

            }
        });

        // Hides the three option lists before opening the sticker dialog. The open flags are left
        // as they are.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                showStickerDialog();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                showTextDialog();
            }
        });

        // setRotationY(180) mirrors the photo left to right. 360 is a full turn, so the photo
        // looks as it did before the first flip.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flipped){
                    originalImage.setRotationY(180);
                    flipped = false;
                }
                else
                {
                    originalImage.setRotationY(360);
                    flipped = true;

                }
            }
        });

        // Darken and brighten both open their own screen and finish this one. Unsaved layers and
        // list choices here are not passed along.
        darkenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ImageEditingActivity.this, DarkenActivity.class);
                startActivity(i);
                finish();
            }
        });

        brightenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ImageEditingActivity.this, BrightenActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Each flag true means the next click on that button opens its list. Opening one list
        // hides the other two and sets their flags back to true; closing it sets all three true.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (effectPanelOpen) {
                    effectList.setVisibility(View.VISIBLE);
                    overlayList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    effectPanelOpen = false;
                    overlayPanelOpen = true;
                    framePanelOpen =true;
                }
                else
                {
                    effectList.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    effectPanelOpen = true;
                    framePanelOpen = true;
                    overlayPanelOpen = true;
                }
            }
        });

        // Works like the effect button handler, with the frame list as the one that opens.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The branch below sets the final visibility: the list stays open if
                // framePanelOpen was true and is closed otherwise.
                frameList.setVisibility(View.VISIBLE);
                if (framePanelOpen) {
                    frameList.setVisibility(View.VISIBLE);
                    overlayList.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    framePanelOpen = false;
                    overlayPanelOpen = true;
                    effectPanelOpen = true;
                }
                else
                {
                    frameList.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    effectPanelOpen = true;
                    framePanelOpen = true;
                    overlayPanelOpen = true;
                }
            }
        });

        // Works like the frame button handler, but for the overlay list and overlayPanelOpen.
        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayList.setVisibility(View.VISIBLE);
                if (overlayPanelOpen) {
                    overlayList.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    overlayPanelOpen = false;
                    framePanelOpen = true;
                    effectPanelOpen = true;
                }
                else
                {
                    overlayList.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    overlayPanelOpen = true;
                    framePanelOpen = true;
                    effectPanelOpen = true;
                }
            }
        });

        // A tap on the layout takes edit state off both current layers. The references themselves
        // stay set.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentStickerView != null) {
                    currentStickerView.setInEdit(false);
                }

                if(currentTextLayer != null) {
                    currentTextLayer.setInEdit(false);
                }
            }


        });



        // Shows the full-size frame at the tapped thumbnail's index in frameImage. Only one frame
        // is shown at a time, because each tap replaces the image.
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        frameImage.setImageResource(frameResIds.get(position));
                    }
                });

        // Like the frame click, for overlayImage and the overlay lists.
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                overlayImage.setImageResource(overlayResIds.get(position));
            }
        });
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a new full-screen text dialog on each call. The text, font, color and alignment
     * chosen there are turned into a cropped bitmap, which is added to canvasLayout as a
     * TextLayerView. Font, color and gravity are stored in fields, so they carry over to the next
     * dialog.
     */
    protected void showTextDialog(){

        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_text);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard open as the dialog appears. requestFocus below
        // puts typing into textInput.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // previewText is never added to a layout; the font, color and gravity handlers just mirror
        // their settings onto it.
        final TextView previewText = new TextView(this);
        textInput = (EditText)textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        fontPanel = (LinearLayout)textDialog.findViewById(R.id.lyfontlist);
        fontPanel.setVisibility(View.GONE);

        fontGrid = (GridView)textDialog.findViewById(R.id.gvfontlist);
        // FontAdapter gets the same array the click handler indexes, so grid position n loads
        // fontFileNames[n].
        fontGrid.setAdapter(new FontAdapter(this, fontFileNames));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Typeface.createFromAsset reads the font from the app's assets folder.
                // currentTypeface stays null until a font is picked, and setTypeface(null) gives
                // the default typeface.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[position]);
                textInput.setTypeface(currentTypeface);
                previewText.setTypeface(currentTypeface);
            }

        });

        colorPanel = (LinearLayout)textDialog.findViewById(R.id.lycolorlist);
        colorPanel.setVisibility(View.GONE);

        colorGrid = (GridView)textDialog.findViewById(R.id.gvcolorlist);
        // palette is final because the adapter subclass and its getView read it.
        final ArrayList<Integer> palette = buildColorPalette();

        ArrayAdapter<Integer> colorAdapter =
                new ArrayAdapter<Integer>(getApplicationContext(),
                        android.R.layout.simple_list_item_1,
                        palette) {

                    // Reuses the platform one-line TextView as a plain colored square. Its text is
                    // blanked and its background set to the palette color at the same position.
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView cell = (TextView) super.getView(position, convertView, parent);
                        cell.setBackgroundColor(palette.get(position));
                        cell.setText("");
                        // A GridView.LayoutParams is set first, so getLayoutParams returns an
                        // object whose width and height can then be set to colorCellSize pixels.
                        cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                        ViewGroup.LayoutParams params = cell.getLayoutParams();
                        params.width = colorCellSize;
                        params.height = colorCellSize;
                        cell.setLayoutParams(params);
                        cell.requestLayout();

                        return cell;
                    }
                };

        colorGrid.setAdapter(colorAdapter);

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is the Integer stored in palette at that position, unboxed to an ARGB
                // int for the text color.
                textColor = ((int)parent.getItemAtPosition(position));
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);

            }
        });

        // Brings back the keyboard and hides both pickers, so only one of the keyboard, the font
        // list and the color list is showing.
        keyboardButton = (ImageView)textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
            }
        });

        // Opens the font list and hides the keyboard, since both would compete for the lower part
        // of the dialog.
        fontStyleButton = (ImageView)textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);

                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });


        colorButton = (ImageView)textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorPanel.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
            }
        });


        // Steps the alignment through right, then left, then center. The icon is set to the
        // alignment just applied. For example, from mode 0 one click gives right alignment and
        // mode 1, and a third click returns to center and mode 0.
        gravityButton = (ImageView)textDialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gravityMode == 0) {
                    gravityMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });


        // enteredText is a TextView in the dialog layout. It is styled with the final settings and
        // used as the source image of the new text layer.
        doneButton = (ImageView)textDialog.findViewById(R.id.iv_done);
        final TextView enteredText = (TextView) textDialog.findViewById(R.id.txtEnteredText);
        // The drawing cache is enabled here, before the done click, so buildDrawingCache can fill
        // it. It is turned off again after the bitmap has been taken.
        enteredText.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String newText = textInput.getText().toString();

                // Empty input keeps the dialog open and shows a toast instead of adding a layer.
                if (!newText.isEmpty()) {
                    enteredText.setText(newText);
                    enteredText.setTypeface(currentTypeface);
                    enteredText.setTextColor(textColor);
                    // The layer text is always centered, whatever gravityMode is; the gravity
                    // button only changes alignment in the dialog views.
                    enteredText.setGravity(Gravity.CENTER);


                    // The text is passed through a new, unattached ImageView. That is why
                    // captureView takes its measure-and-layout branch for it.
                    ImageView textImage = new ImageView(ImageEditingActivity.this);

                    enteredText.buildDrawingCache();
                    textImage.setImageBitmap(enteredText.getDrawingCache());

                    textBitmap = captureView(textImage);
                    // Trims fully transparent rows and columns around the glyphs, so the layer's
                    // bitmap is only as big as the visible text.
                    textBitmap = cropToContent(textBitmap);

                    enteredText.setDrawingCacheEnabled(false);

                    InputMethodManager mgr= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);


                    // The new layer fills canvasLayout and shows textBitmap. It is added to
                    // textLayers and becomes the current text layer before the dialog closes.
                    final TextLayerView textLayer = new TextLayerView(ImageEditingActivity.this);
                    textLayer.setBitmap(textBitmap);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                    canvasLayout.addView(textLayer, params);
                    textLayers.add(textLayer);

                    textLayer.setInEdit(true);
                    setCurrentTextLayer(textLayer);

                    // Set after the layer is current, so currentTextLayer is already non-null when
                    // onEdit first runs.
                    textLayer.setOperationListener(new TextLayerView.TextLayerListener() {
                        @Override
                        public void onDelete() {
                            textLayers.remove(textLayer);
                            canvasLayout.removeView(textLayer);
                        }

                        @Override
                        public void onEdit(TextLayerView layer) {
                            currentTextLayer.setInEdit(false);
                            currentTextLayer = layer;
                            currentTextLayer.setInEdit(true);
                        }

                        @Override
                        public void onTop(TextLayerView layer) {
                            // Moves the layer to the end of textLayers unless it is already last.
                            // Only the list changes; nothing is called on canvasLayout.
                            int position = textLayers.indexOf(layer);
                            if(position != textLayers.size()-1){
                                View view = textLayers.remove(position);
                                textLayers.add(textLayers.size(), view);
                            }
                        }
                    });
                    textDialog.dismiss();}

                else {
                    Toast.makeText(ImageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                }


            }
        });


        
        // show is called first and the window size after, so the dialog fills the screen. Copying
        // the current attributes changes only width and height and keeps the other window
        // settings.
        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }



    /**
     * Fills the effect strip with 19 entries that all use the same flower thumbnail. A tap at
     * positions 0 to 18 runs the matching ImageEffects method on originalImage.
     */
    public void setupEffectList() {
        effectList = (HorizontalListView) findViewById(R.id.effect_list);

        ArrayList<Integer> resIds = new ArrayList<>();
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);

        effectList.setAdapter(new EffectAdapter(this, resIds));
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position is tested on its own, and at most one test can match. A position
                // of 19 or more would run no effect.
                if (position == 0) {
                    ImageEffects.applyEffect1(originalImage);
                }
                if (position == 1) {
                    ImageEffects.applyEffect2(originalImage);
                }
                if (position == 2) {
                    ImageEffects.applyEffect3(originalImage);
                }
                if (position == 3) {
                    ImageEffects.applyEffect4(originalImage);
                }
                if (position == 4) {
                    ImageEffects.applyEffect5(originalImage);
                }
                if (position == 5) {
                    ImageEffects.applyEffect6(originalImage);
                }
                if (position == 6) {
                    ImageEffects.applyEffect7(originalImage);
                }
                if (position == 7) {
                    ImageEffects.applyEffect8(originalImage);
                }
                if (position == 8) {
                    ImageEffects.applyEffect9(originalImage);
                }
                if (position == 9) {
                    ImageEffects.applyEffect10(originalImage);
                }
                if (position == 10) {
                    ImageEffects.applyEffect11(originalImage);
                }
                if (position == 11) {
                    ImageEffects.applyEffect12(originalImage);
                }
                if (position == 12) {
                    ImageEffects.applyEffect13(originalImage);
                }
                if (position == 13) {
                    ImageEffects.applyEffect14(originalImage);
                }
                if (position == 14) {
                    ImageEffects.applyEffect15(originalImage);
                }
                if (position == 15) {
                    ImageEffects.applyEffect16(originalImage);
                }
                if (position == 16) {
                    ImageEffects.applyEffect17(originalImage);
                }
                if (position == 17) {
                    ImageEffects.applyEffect18(originalImage);
                }
                if (position == 18) {
                    ImageEffects.applyEffect19(originalImage);
                }


            }
        });
    }

    /**
     * Opens a translucent sticker picker over this screen. A tap on the back icon or outside the
     * dialog closes it without adding anything.
     */
    public void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(dialogWindowFeature);
        dialog.setContentView(R.layout.sticker_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView backDialog = (ImageView) dialog.findViewById(R.id.back_dialog);
        backDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The adapter shows stickerResIds in list order, and the click below indexes the same
        // list, so the image shown and the sticker added always match.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);

        GridView grid = (GridView)dialog.findViewById(R.id.gridStickerList);
        grid.setAdapter(stickerAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds the chosen sticker and closes the dialog, so each open of the dialog adds
                // at most one sticker.
                addSticker(stickerResIds.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Thirty sticker ids. s29 and s30 come right after s11, so grid positions follow this list
     * order, not the numbers in the names. Calling it again would add the ids twice.
     */
    private void loadStickerResources() {
        stickerResIds.add(R.drawable.s1);
        stickerResIds.add(R.drawable.s2);
        stickerResIds.add(R.drawable.s3);
        stickerResIds.add(R.drawable.s4);
        stickerResIds.add(R.drawable.s5);
        stickerResIds.add(R.drawable.s6);
        stickerResIds.add(R.drawable.s7);
        stickerResIds.add(R.drawable.s8);
        stickerResIds.add(R.drawable.s9);
        stickerResIds.add(R.drawable.s10);
        stickerResIds.add(R.drawable.s11);
        stickerResIds.add(R.drawable.s29);
        stickerResIds.add(R.drawable.s30);

        stickerResIds.add(R.drawable.s12);
        stickerResIds.add(R.drawable.s13);
        stickerResIds.add(R.drawable.s14);
        stickerResIds.add(R.drawable.s15);
        stickerResIds.add(R.drawable.s16);
        stickerResIds.add(R.drawable.s17);
        stickerResIds.add(R.drawable.s18);
        stickerResIds.add(R.drawable.s19);
        stickerResIds.add(R.drawable.s20);
        stickerResIds.add(R.drawable.s21);
        stickerResIds.add(R.drawable.s22);
        stickerResIds.add(R.drawable.s23);
        stickerResIds.add(R.drawable.s24);
        stickerResIds.add(R.drawable.s25);
        stickerResIds.add(R.drawable.s26);
        stickerResIds.add(R.drawable.s27);
        stickerResIds.add(R.drawable.s28);
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with alpha above 0. For example, a
     * 100 by 40 bitmap whose visible pixels span x 10 to 59 and y 5 to 34 gives a 50 by 30 bitmap
     * starting at (10, 5).
     */
    Bitmap cropToContent(Bitmap bitmap){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int firstX = w;
        int firstY = h;
        int lastX = -1;
        int lastY = -1;


        for(int y=0; y<bitmap.getHeight(); y++){
            for(int x=0; x<bitmap.getWidth(); x++){
                // The top byte of an ARGB_8888 pixel is its alpha. Shifting right by 24 and
                // masking with 255 gives 0 to 255 whatever the sign of the int.
                int alpha = (bitmap.getPixel(x, y)>>24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < firstX)
                        firstX = x;
                    if(x > lastX)
                        lastX = x;
                    if(y < firstY)
                        firstY = y;
                    if(y > lastY)
                        lastY = y;
                }
            }
        }

        // If no pixel has alpha above 0, lastX and lastY stay -1 while firstX and firstY stay at
        // the width and height, so null is returned. The +1 turns the inclusive bounds into a
        // width and a height.
        if (lastX < firstX || lastY < firstY)
            return null;
        else
            return Bitmap.createBitmap(bitmap, firstX, firstY, (lastX - firstX) + 1, (lastY - firstY) + 1);
    }



    /**
     * Runs on every return to this screen, not only the first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh ad load and replaces the interstitialAd field, so
        // showInterstitialAd only sees the newest load.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current layers are static, so they are let go here or they would keep this screen.
        currentStickerView = null;
        currentTextLayer = null;
    }
}
