/*
 * Lets the user adjust the image handed over through MainActivity.currentBitmap, with the result
 * shown in an ImageView inside fl_Main. Six of the sliders share one listener that rebuilds a
 * four-stage bitmap chain from the untouched source each time. The stages run in a fixed order:
 * saturation with hue, brightness and contrast, a per-channel scale, then a per-channel offset.
 * Each stage reads the bitmap field written by the stage before it. The temperature slider sets a
 * color filter on the preview view instead, so it survives chain rebuilds and is drawn into the
 * capture that Next stores back into MainActivity.currentBitmap.
 */
package com.calsaro.b620.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calsaro.b620.R;
import com.calsaro.b620.util.AppStorage;

/**
 * Adjustment screen for MainActivity.currentBitmap. Six sliders feed a bitmap chain that is rebuilt on
 * every change, and a seventh, temperature, tints the preview view directly.
 */
public class AdjustActivity extends Activity implements OnClickListener {
	private ImageView iv_Back, iv_Next, iv_Compare;
	private FrameLayout fl_Main,fl_ListPanel;
	private ImageView iv_Original_Image,iv_CompareImage;
	/**
	 * bmp_Original is the chain's only input and no filter writes to it, so every rebuild starts
	 * from the same pixels and slider moves never compound.
	 */
	private Bitmap bmp_Original, bmp_Adjust;
	private InterstitialAd interstitialAd;

	private HorizontalScrollView adjust_ll_Footer;
	private LinearLayout lll_Hue, lll_Sat, lll_Br, lll_Co, lll_Temp, lll_Glow,lll_Lightness;
	private ImageView ll_Hue, ll_Sat, ll_Br, ll_Co, ll_Temp, ll_Glow,ll_Lightness;
	private TextView tv_Hue, tv_Sat, tv_Br, tv_Cont, tv_Temp, tv_Glow,tv_Lightness;
	private LinearLayout ll_Hue_Panel, ll_Sat_Panel, ll_Bright_Panel,ll_Cont_Panel,ll_Temp_Panel, ll_Glow_Panel,ll_Lightness_Panel;
	private SeekBar huebar, brightbar, satbar,contbar,tempbar, glowbar, lightbar;

	/**
	 * Each matrix is replaced with a new one on every pass; the fields only hold the most recent
	 * value.
	 */
	private ColorMatrix saturationMatrix, brightnessContrastMatrix, temperatureMatrix;
	/**
	 * Stage outputs in chain order: satBitmap, contrastBitmap, glowBitmap, lightBitmap. Each is
	 * replaced by a new bitmap on every pass and stays null until the first slider change.
	 */
	private Bitmap lightBitmap, contrastBitmap, satBitmap, glowBitmap;

	/**
	 * A 4x5 row-major color matrix that starts as identity. applyLightness writes only indexes 4,
	 * 9 and 14, the red, green and blue offset column, so every other entry keeps its identity
	 * value across calls.
	 */
	public float[] mColorMatrix = {1.0f,0.0f,0.0f,0.0f,0.0f, 0.0f,1.0f,0.0f,0.0f,0.0f, 0.0f,0.0f,1.0f,0.0f,0.0f, 0.0f,0.0f,0.0f,1.0f,0.0f};

	/**
	 * Symmetric clamp into [-limit, limit], assuming limit is not negative: clamp(-225, 180) gives
	 * -180 and clamp(90, 180) gives 90.
	 */
	private static float clamp(float value, float limit) {
		return Math.min(limit, Math.max(-limit, value));
	}

	/**
	 * Largest hue shift in degrees that applyHue accepts after clamping.
	 */
	private static final float	MAX_HUE_ANGLE= 180f;
	private static final float	PI	= (float)Math.PI;

	/**
	 * Renders the view and its children at their current size into a new ARGB_8888 bitmap,
	 * including any view-level color filter such as the temperature tint. The view must already be
	 * laid out, because createBitmap rejects a zero width or height.
	 */
	private Bitmap capture(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjust);
		// bmp_Original and bmp_Adjust are the same object as MainActivity.currentBitmap. The filter chain
		// only reads it.
		bmp_Adjust = MainActivity.currentBitmap;
		bmp_Original = bmp_Adjust;		
		initViews();
		// interstitialAd must be assigned before loadAd, which dereferences it.
		interstitialAd = createInterstitial();
		loadAd();
	}

	/**
	 * Wires the header buttons first, then the preview and compare views, then the footer tools
	 * and sliders.
	 */
	private void initViews() {
		init_ButtonHeader();
		fl_Main = (FrameLayout) findViewById(R.id.adjust_fl_Main);
		iv_Original_Image = (ImageView) findViewById(R.id.adjust_iv_Original_Image);
		// The preview starts with the unfiltered source; no filter runs until a slider moves.
		iv_Original_Image.setImageBitmap(bmp_Adjust);
		iv_CompareImage = (ImageView) findViewById(R.id.adjust_iv_CompareImage);
		// The compare view keeps this bitmap object. Reassigning MainActivity.currentBitmap on Next does
		// not change what it shows.
		iv_CompareImage.setImageBitmap(MainActivity.currentBitmap);
		iv_Compare = (ImageView) findViewById(R.id.adjust_iv_Compare);
		iv_Compare.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				// Returning true for ACTION_DOWN keeps ACTION_UP or ACTION_CANCEL coming to this
				// listener, so the comparison image shows only while the button is held.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_CompareImage.setVisibility(View.VISIBLE);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					iv_CompareImage.setVisibility(View.GONE);
					return true;
				}
				// ACTION_MOVE and other actions fall through here and leave the compare view's
				// visibility as it is.
				return false;
			}
		});
		
		fl_ListPanel       = (FrameLayout) findViewById(R.id.fl_ListPanel);
		initListButton();
	}

	/**
	 * Hooks each of the seven footer tool layouts to onClick and fetches their icons and labels
	 * for highlighting. It then sets up each slider's range, default and listener.
	 */
	private void initListButton() {
		adjust_ll_Footer = (HorizontalScrollView) findViewById(R.id.adjust_ll_Footer);
		
		lll_Hue = (LinearLayout) findViewById(R.id.lll_Hue);
		lll_Hue.setOnClickListener(this);
		lll_Sat = (LinearLayout) findViewById(R.id.lll_Sat);
		lll_Sat.setOnClickListener(this);
		lll_Br = (LinearLayout) findViewById(R.id.lll_Br);
		lll_Br.setOnClickListener(this);
		lll_Co = (LinearLayout) findViewById(R.id.lll_Cont);
		lll_Co.setOnClickListener(this);
		lll_Temp = (LinearLayout) findViewById(R.id.lll_Temp);
		lll_Temp.setOnClickListener(this);
		lll_Glow = (LinearLayout) findViewById(R.id.lll_Glow);
		lll_Glow.setOnClickListener(this);
		lll_Lightness = (LinearLayout) findViewById(R.id.lll_Lightness);
		lll_Lightness.setOnClickListener(this);
		
		
		ll_Hue=(ImageView)findViewById(R.id.ll_Hue);
		ll_Sat=(ImageView)findViewById(R.id.ll_Sat);
		ll_Br=(ImageView)findViewById(R.id.ll_Br);
		ll_Co=(ImageView)findViewById(R.id.ll_Cont);
		ll_Temp=(ImageView)findViewById(R.id.ll_Temp);
		ll_Glow=(ImageView)findViewById(R.id.ll_Glow);
		ll_Lightness=(ImageView)findViewById(R.id.ll_Lightness);
		
		tv_Hue=(TextView)findViewById(R.id.tv_Hue);
		tv_Sat=(TextView)findViewById(R.id.tv_Sat);
		tv_Br=(TextView)findViewById(R.id.tv_Br);
		tv_Cont=(TextView)findViewById(R.id.tv_Cont);
		tv_Temp=(TextView)findViewById(R.id.tv_Temp);
		tv_Glow=(TextView)findViewById(R.id.tv_Glow);
		tv_Lightness=(TextView)findViewById(R.id.tv_Lightness);
		
		//  For Slide Setting
		init_Hue();
		init_Sat();
		init_Br();
		init_Cont();
		init_Temp();
		init_Glow();
		init_Lightness();
	}

	/****************************************************************
	 * 
	 * BRIGHTNESS ,TEMP, SATURATION,HUE 
	 * 
	 ****************************************************************/	
	 private void init_Hue() {
		ll_Hue_Panel = (LinearLayout) findViewById(R.id.ll_Hue_Panel);
		huebar = (SeekBar) findViewById(R.id.huebar);
		// The range 0..450 is centred on 225, which applySaturation turns into a zero hue shift;
		// the ends map to -225 and +225, which applyHue clamps to ±180.
		huebar.setMax(450);
		huebar.setProgress(225);
		huebar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
    }
	
	private void init_Sat() {
		ll_Sat_Panel = (LinearLayout) findViewById(R.id.ll_Saturation_Panel);
		satbar = (SeekBar) findViewById(R.id.satbar);
		
		// Default 237 plus the offset of 18 in applySaturation gives 255, a saturation of 255/256
		// ≈ 0.996.
		satbar.setMax(475);
		satbar.setProgress(237);

		satbar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
	}
	
	private void init_Br() {
		ll_Bright_Panel = (LinearLayout) findViewById(R.id.ll_Bright_Panel);
		brightbar = (SeekBar) findViewById(R.id.brightbar);
		// Centre 65 becomes a brightness offset of 0 in applyBrightnessContrast.
		brightbar.setMax(130);
		brightbar.setProgress(65);

		brightbar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
	}
	
	private void init_Cont() {
		ll_Cont_Panel = (LinearLayout) findViewById(R.id.ll_Contrast_Panel);

		contbar     = (SeekBar) findViewById(R.id.contbar);
		contbar.setMax(100);
		// Progress 0 is a contrast scale of 1; the maximum of 100 gives 2.
		contbar.setProgress(0);
		contbar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
	}
	
	private void init_Temp() {
		// The preset list must be filled before the listener can call applyTempPreset, which
		// indexes into it.
		fillTempPresets();
		ll_Temp_Panel = (LinearLayout) findViewById(R.id.ll_Temp_Panel);
		tempbar  = (SeekBar) findViewById(R.id.tempbar);
		tempbar.setMax(100);
		tempbar.setProgress(50);
		// Unlike the other sliders, this one only retints the preview view and never reruns the
		// bitmap chain.
		tempbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				applyTempPreset();
			}
		});
	}
	
	private void init_Glow() {
		ll_Glow_Panel = (LinearLayout) findViewById(R.id.ll_Glow_Panel);
		glowbar      = (SeekBar) findViewById(R.id.glowbar);
		// Range 0..50 maps to a channel scale of 250/255 ≈ 0.980 up to 300/255 ≈ 1.176 in
		// applyGlow.
		glowbar.setMax(50);glowbar.setProgress(0);
		glowbar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
	}
	
	private void init_Lightness() {
		ll_Lightness_Panel = (LinearLayout) findViewById(R.id.ll_Lightness_Panel);
		lightbar  = (SeekBar) findViewById(R.id.lightbar);
		// Centre 200 becomes an offset of 0 in applyLightness; the ends give -200 and +200.
		lightbar.setMax(400);
		lightbar.setProgress(200);
		lightbar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
	}
	
	/**
	 * Last stage of the chain. It reads glowBitmap, so applyGlow must have run first. The offset
	 * is added to R, G and B: progress 250 gives +50, so a channel of 100 becomes 150 and results
	 * are clamped to 0..255.
	 */
	private void applyLightness() {
		int value = lightbar.getProgress() - 200;
		mColorMatrix[4] = value;
		mColorMatrix[9] = value;
		mColorMatrix[14] = value;
		// The first draw applies the offset into a temporary bitmap. The second draw, with an
		// identity matrix, copies it into a separate lightBitmap, which then becomes the preview.
		Bitmap mBitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(),glowBitmap.getConfig());
		Canvas mCanvas = new Canvas(mBitmap);
		Paint mPaint = new Paint();
		mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
		mCanvas.drawBitmap(glowBitmap, 0, 0, mPaint);
		
		lightBitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas copyCanvas = new Canvas(lightBitmap);
        ColorMatrix identity = new ColorMatrix();
        Paint copyPaint = new Paint();

        copyPaint.setColorFilter(new ColorMatrixColorFilter(identity));
        copyCanvas.drawBitmap(mBitmap, 0, 0, copyPaint);
		iv_Original_Image.setImageBitmap(lightBitmap);
    }
	
	/**
	 * First stage of the chain, always drawn from bmp_Original. Saturation is (progress + 18) /
	 * 256, so progress 0 gives about 0.070 and 475 gives about 1.926. The hue rotation is folded
	 * into the same matrix, so both apply in a single draw.
	 */
	private void applySaturation() { 
		
		float hueValue = huebar.getProgress() - 225;
		saturationMatrix 	 = new ColorMatrix();
		float saturationValue = satbar.getProgress()+18;
		saturationMatrix.setSaturation(saturationValue	/ 256f);
		// postConcat puts the hue rotation after the saturation step in the combined matrix.
		applyHue(saturationMatrix,  hueValue);
		
		Bitmap mBitmap = Bitmap.createBitmap(bmp_Original.getWidth(), bmp_Original.getHeight(), bmp_Original.getConfig());
		Canvas mCanvas = new Canvas(mBitmap);
		Paint mPaint = new Paint();
		mPaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
		mCanvas.drawBitmap(bmp_Original, 0, 0, mPaint);
		
		// Copies the filtered temporary through an identity matrix into satBitmap, the input of
		// applyBrightnessContrast.
		satBitmap = Bitmap.createBitmap(bmp_Original.getWidth(), bmp_Original.getHeight(), bmp_Original.getConfig());
        Canvas copyCanvas = new Canvas(satBitmap);
        ColorMatrix identity = new ColorMatrix();
        Paint copyPaint = new Paint();
        copyPaint.setColorFilter(new ColorMatrixColorFilter(identity));
        copyCanvas.drawBitmap(mBitmap, 0, 0, copyPaint);        
    }	
	
	/**
	 * Shared by six sliders. Any progress change, from the user or from code, reruns the whole
	 * chain whichever slider moved, so each stage always reflects every slider's current value.
	 */
	private class MySeekBarChangeListener implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			applyAllFilter();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	private void init_ButtonHeader() {
		iv_Back = (ImageView) findViewById(R.id.adjust_Back);
		iv_Back.setOnClickListener(this);
		iv_Next = (ImageView) findViewById(R.id.adjust_Next);
		iv_Next.setOnClickListener(this);
	}
	

	/**
	 * Appends 37 RGB presets to the static list in AppStorage each time init_Temp runs.
	 * applyTempPreset reads indexes 0 to 36 from the start of that list. Index 18 is
	 * (255,255,255); entries before it keep blue at 255 and entries after it keep red at 255.
	 */
	private void fillTempPresets() {		
		AppStorage.colorTemperatures.add(new ColorSample(161,183,255));
		AppStorage.colorTemperatures.add(new ColorSample(166,187,255));
		AppStorage.colorTemperatures.add(new ColorSample(171,191,255));
		AppStorage.colorTemperatures.add(new ColorSample(176,195,255));
		AppStorage.colorTemperatures.add(new ColorSample(181,199,255));
		AppStorage.colorTemperatures.add(new ColorSample(186,203,255));
		AppStorage.colorTemperatures.add(new ColorSample(191,207,255));
		AppStorage.colorTemperatures.add(new ColorSample(196,210,255));
		AppStorage.colorTemperatures.add(new ColorSample(201,214,255));
		AppStorage.colorTemperatures.add(new ColorSample(206,217,255));
		AppStorage.colorTemperatures.add(new ColorSample(211,221,255));
		AppStorage.colorTemperatures.add(new ColorSample(216,224,255));
		AppStorage.colorTemperatures.add(new ColorSample(221,228,255));
		AppStorage.colorTemperatures.add(new ColorSample(227,232,255));
		AppStorage.colorTemperatures.add(new ColorSample(236,238,255));
		AppStorage.colorTemperatures.add(new ColorSample(241,241,255));
		AppStorage.colorTemperatures.add(new ColorSample(247,245,255));
		AppStorage.colorTemperatures.add(new ColorSample(254,250,255));
		AppStorage.colorTemperatures.add(new ColorSample(255,255,255));
		AppStorage.colorTemperatures.add(new ColorSample(255,248,248));
		AppStorage.colorTemperatures.add(new ColorSample(255,244,242));
		AppStorage.colorTemperatures.add(new ColorSample(255,243,234));
		AppStorage.colorTemperatures.add(new ColorSample(255,240,228));
		AppStorage.colorTemperatures.add(new ColorSample(255,235,220));
		AppStorage.colorTemperatures.add(new ColorSample(255,232,213));
		AppStorage.colorTemperatures.add(new ColorSample(255,231,204));
		AppStorage.colorTemperatures.add(new ColorSample(255,223,194));
		AppStorage.colorTemperatures.add(new ColorSample(255,219,186));
		AppStorage.colorTemperatures.add(new ColorSample(255,215,177));
		AppStorage.colorTemperatures.add(new ColorSample(255,209,163));
		AppStorage.colorTemperatures.add(new ColorSample(255,204,153));
		AppStorage.colorTemperatures.add(new ColorSample(255,199,143));
		AppStorage.colorTemperatures.add(new ColorSample(255,193,132));
		AppStorage.colorTemperatures.add(new ColorSample(255,187,120));
		AppStorage.colorTemperatures.add(new ColorSample(255,177,101));
		AppStorage.colorTemperatures.add(new ColorSample(255,169,87));
		AppStorage.colorTemperatures.add(new ColorSample(255,161,72));
	}

    /**
     * Order matters: each call reads the field the previous call wrote, and on the first pass
     * those fields are still null. Every change allocates two full-size bitmaps per stage.
     */
    private void applyAllFilter() {    	
    	applySaturation();
    	applyBrightnessContrast();
    	applyGlow();
    	applyLightness();
    	
    }

	/**
	 * Scales R, G and B by (progress + 250) / 255 and leaves alpha unchanged. At the default
	 * progress of 0 the scale is about 0.980, and at 50 it is about 1.176. It reads
	 * contrastBitmap, so applyBrightnessContrast must run first.
	 */
	public void applyGlow() {
		float value = (glowbar.getProgress()+250) / 255f;
		ColorMatrix mColorMatrixglow = new ColorMatrix();
		mColorMatrixglow.set(new float[] { value, 0f, 0f, 0f, 0f, 0f,value, 0f, 0f, 0f, 0f, 0f, 
				value, 0f, 0f, 0f, 0f, 0f, 1f, 0f });
		Bitmap mBitmap = Bitmap.createBitmap(contrastBitmap.getWidth(), contrastBitmap.getHeight(),contrastBitmap.getConfig());
		Canvas mCanvas = new Canvas(mBitmap);
		Paint mPaint = new Paint();		
		mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrixglow));
		mCanvas.drawBitmap(contrastBitmap, 0, 0, mPaint);
		
		 // Identity copy of the scaled temporary into glowBitmap, the input of applyLightness.
		 glowBitmap = Bitmap.createBitmap(contrastBitmap.getWidth(), contrastBitmap.getHeight(), contrastBitmap.getConfig());
        Canvas copyCanvas = new Canvas(glowBitmap);
        ColorMatrix identity = new ColorMatrix();
        Paint copyPaint = new Paint();
        copyPaint.setColorFilter(new ColorMatrixColorFilter(identity));
        copyCanvas.drawBitmap(mBitmap, 0, 0, copyPaint);        
	}
	
	/**
	 * Converts the clamped degree value to radians and post-concatenates a rotation matrix onto
	 * cm; a zero angle leaves cm unchanged. Each colour row of the matrix sums to 1, so equal R, G
	 * and B stay unchanged. For example, hue progress 315 gives 90 degrees, π/2, cos 0 and sin 1.
	 */
	public void applyHue(ColorMatrix cm, float value) {
		value = clamp(value, MAX_HUE_ANGLE);
		value = value / 180f * PI;
		if (value != 0) {
			float cosVal = (float)Math.cos(value);
			float sinVal = (float)Math.sin(value);
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			float[] mat = new float[]{
				lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
				lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal*(-lumB) + sinVal*(-0.283f), 0, 0,
				lumR + cosVal*(-lumR) + sinVal*(-(1-lumR)), lumG + cosVal*(-lumG) + sinVal*(lumG), lumB + cosVal*(1-lumB) + sinVal*(lumB), 0, 0,
				0, 0, 0, 1, 0,
				0, 0, 0, 0, 1};
			cm.postConcat(new ColorMatrix(mat));
		}
	}
	
	 /**
	  * Index of the preset most recently applied by applyTempPreset.
	  */
	 private int tempIndex;
	 
	 /**
	  * Progress 50 gives 50 / 2.78 ≈ 17.99, which rounds to 18, the (255,255,255) entry, so the
	  * matrix is identity. Progress 0 gives index 0 and progress 100 gives 35.97, which rounds to
	  * 36, the last entry.
	  */
	 public void applyTempPreset() {
		// Maps the 0-100 slider onto the temperature presets
		tempIndex = (int)Math.round(tempbar.getProgress()/2.78);
		int R = AppStorage.colorTemperatures.get(tempIndex).getRed();
		int G = AppStorage.colorTemperatures.get(tempIndex).getGreen();
		int B = AppStorage.colorTemperatures.get(tempIndex).getBlue();
		temperatureMatrix = new ColorMatrix();
		// Each channel is scaled by the preset value / 255 and alpha is kept. Setting the filter
		// on the view replaces the previous tint and leaves the chain's bitmaps untouched.
		temperatureMatrix.set(new float[] { (float) R / 255, 0, 0, 0, 0, 0, (float) G / 255, 0, 0, 0,
				0, 0, (float) B / 255, 0, 0, 0, 0, 0, 1, 0 });
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(temperatureMatrix);
		iv_Original_Image.setColorFilter(colorFilter);
	 }
	 
	 /**
	  * Second stage of the chain, reading satBitmap. Each channel becomes contrast * in +
	  * (brightness - 65): brightness 80 and contrast 50 give 1.5 * in + 15, so 100 becomes 165.
	  * The raw slider values are also stored in AppStorage's static fields.
	  */
	 public void applyBrightnessContrast() {
		float progress = brightbar.getProgress() - 65;
		float contrast = (contbar.getProgress()/100f) + 1;
		AppStorage.brightnessProgress=brightbar.getProgress();
		AppStorage.contrastProgress=contbar.getProgress();
		brightnessContrastMatrix = new ColorMatrix(new float[] { contrast, 0, 0, 0, progress, 0, contrast,
				0, 0, progress, 0, 0, contrast, 0, progress, 0, 0, 0, 1, 0 });
		Bitmap mBitmap = Bitmap.createBitmap(satBitmap.getWidth(), satBitmap.getHeight(),satBitmap.getConfig());
		Canvas mCanvas = new Canvas(mBitmap);
		Paint mPaint = new Paint();
		mPaint.setColorFilter(new ColorMatrixColorFilter(brightnessContrastMatrix));
		mCanvas.drawBitmap(satBitmap, 0, 0, mPaint);
		
		// Identity copy of the adjusted temporary into contrastBitmap, the input of applyGlow.
		contrastBitmap = Bitmap.createBitmap(satBitmap.getWidth(), satBitmap.getHeight(), satBitmap.getConfig());
        Canvas copyCanvas = new Canvas(contrastBitmap);
        ColorMatrix identity = new ColorMatrix();
        Paint copyPaint = new Paint();
        copyPaint.setColorFilter(new ColorMatrixColorFilter(identity));
        copyCanvas.drawBitmap(mBitmap, 0, 0, copyPaint);
	 }

	/**
	 * Back finishes the activity. Next replaces MainActivity.currentBitmap with a capture of fl_Main,
	 * then opens ImageEditingActivity. Each tool button highlights its own icon and clears the
	 * other six icon filters. It shows only its own panel and slides fl_ListPanel up 200 px over
	 * 500 ms, and fillAfter keeps the panel at the end position.
	 */
	@Override
	public void onClick(View v) {		
		Animation animSlideUp = new TranslateAnimation(0,0,200,  0);
		switch (v.getId()) {
		case R.id.adjust_Back:
			finish();
			break;
		case R.id.adjust_Next:
			// The static is reassigned before the intent starts, so the next activity sees the
			// captured preview with its tint, not the source bitmap.
			MainActivity.currentBitmap = capture(fl_Main);
			Intent mIntent=new Intent(AdjustActivity.this,ImageEditingActivity.class);
			startActivity(mIntent);
			// The ad is attempted after the next activity has been started; if none is loaded yet,
			// nothing is shown.
			showAdIfReady();
			break;
		case R.id.lll_Hue:  
			// Every label, selected or not, is set to the same white, so only the icon's color
			// filter marks the selected tool.
			ll_Hue.setColorFilter(getResources().getColor(R.color.white)); tv_Hue.setTextColor(getResources().getColor(R.color.white));
			ll_Sat.setColorFilter(null); ll_Br.setColorFilter(null);
			ll_Co.setColorFilter(null);ll_Temp.setColorFilter(null);
			ll_Glow.setColorFilter(null);ll_Lightness.setColorFilter(null);
			
			tv_Sat.setTextColor(getResources().getColor(R.color.white));
			tv_Br.setTextColor(getResources().getColor(R.color.white));
			tv_Cont.setTextColor(getResources().getColor(R.color.white));
			tv_Temp.setTextColor(getResources().getColor(R.color.white));
			tv_Glow.setTextColor(getResources().getColor(R.color.white));
			tv_Lightness.setTextColor(getResources().getColor(R.color.white));
			
			ll_Hue_Panel.setVisibility(View.VISIBLE);ll_Sat_Panel.setVisibility(View.GONE);
			ll_Bright_Panel.setVisibility(View.GONE);ll_Cont_Panel.setVisibility(View.GONE);
			ll_Temp_Panel.setVisibility(View.GONE);
			ll_Glow_Panel.setVisibility(View.GONE);ll_Lightness_Panel.setVisibility(View.GONE);
			
			
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
		case R.id.lll_Sat:  
			ll_Sat.setColorFilter(getResources().getColor(R.color.white)); tv_Sat.setTextColor(getResources().getColor(R.color.white));
			ll_Hue.setColorFilter(null); ll_Br.setColorFilter(null);
			ll_Co.setColorFilter(null);ll_Temp.setColorFilter(null);
			ll_Glow.setColorFilter(null);ll_Lightness.setColorFilter(null);
			tv_Hue.setTextColor(getResources().getColor(R.color.white));
			tv_Br.setTextColor(getResources().getColor(R.color.white));
			tv_Cont.setTextColor(getResources().getColor(R.color.white));
			tv_Temp.setTextColor(getResources().getColor(R.color.white));
			tv_Glow.setTextColor(getResources().getColor(R.color.white));
			tv_Lightness.setTextColor(getResources().getColor(R.color.white));
			
			ll_Hue_Panel.setVisibility(View.GONE);ll_Sat_Panel.setVisibility(View.VISIBLE);
			ll_Bright_Panel.setVisibility(View.GONE);ll_Cont_Panel.setVisibility(View.GONE);
			ll_Temp_Panel.setVisibility(View.GONE);
			ll_Glow_Panel.setVisibility(View.GONE);ll_Lightness_Panel.setVisibility(View.GONE);
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
		case R.id.lll_Br:  
			ll_Br.setColorFilter(getResources().getColor(R.color.white)); tv_Br.setTextColor(getResources().getColor(R.color.white));
			ll_Hue.setColorFilter(null);ll_Sat.setColorFilter(null);
			ll_Co.setColorFilter(null);ll_Temp.setColorFilter(null);
			ll_Glow.setColorFilter(null);ll_Lightness.setColorFilter(null);
			tv_Hue.setTextColor(getResources().getColor(R.color.white));
			tv_Sat.setTextColor(getResources().getColor(R.color.white));
			tv_Cont.setTextColor(getResources().getColor(R.color.white));
			tv_Temp.setTextColor(getResources().getColor(R.color.white));
			tv_Glow.setTextColor(getResources().getColor(R.color.white));
			tv_Lightness.setTextColor(getResources().getColor(R.color.white));
			
			
			
			ll_Hue_Panel.setVisibility(View.GONE);ll_Sat_Panel.setVisibility(View.GONE);
			ll_Bright_Panel.setVisibility(View.VISIBLE);ll_Cont_Panel.setVisibility(View.GONE);
			ll_Temp_Panel.setVisibility(View.GONE);
			ll_Glow_Panel.setVisibility(View.GONE);ll_Lightness_Panel.setVisibility(View.GONE);
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
		case R.id.lll_Cont:
			ll_Co.setColorFilter(getResources().getColor(R.color.white)); tv_Cont.setTextColor(getResources().getColor(R.color.white));
			ll_Hue.setColorFilter(null); ll_Sat.setColorFilter(null);
			ll_Br.setColorFilter(null);ll_Temp.setColorFilter(null);
			ll_Glow.setColorFilter(null);ll_Lightness.setColorFilter(null);
			tv_Hue.setTextColor(getResources().getColor(R.color.white));
			tv_Sat.setTextColor(getResources().getColor(R.color.white));
			tv_Br.setTextColor(getResources().getColor(R.color.white));
			tv_Temp.setTextColor(getResources().getColor(R.color.white));
			tv_Glow.setTextColor(getResources().getColor(R.color.white));
			tv_Lightness.setTextColor(getResources().getColor(R.color.white));
			
			ll_Hue_Panel.setVisibility(View.GONE);ll_Sat_Panel.setVisibility(View.GONE);
			ll_Bright_Panel.setVisibility(View.GONE);ll_Cont_Panel.setVisibility(View.VISIBLE);
			ll_Temp_Panel.setVisibility(View.GONE);
			ll_Glow_Panel.setVisibility(View.GONE);ll_Lightness_Panel.setVisibility(View.GONE);
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
		case R.id.lll_Temp:
			ll_Temp.setColorFilter(getResources().getColor(R.color.white)); tv_Temp.setTextColor(getResources().getColor(R.color.white));
			ll_Hue.setColorFilter(null); ll_Sat.setColorFilter(null);
			ll_Br.setColorFilter(null);ll_Co.setColorFilter(null);
			ll_Glow.setColorFilter(null);ll_Lightness.setColorFilter(null);
			tv_Hue.setTextColor(getResources().getColor(R.color.white));
			tv_Sat.setTextColor(getResources().getColor(R.color.white));
			tv_Br.setTextColor(getResources().getColor(R.color.white));
			tv_Cont.setTextColor(getResources().getColor(R.color.white));
			tv_Glow.setTextColor(getResources().getColor(R.color.white));
			tv_Lightness.setTextColor(getResources().getColor(R.color.white));
						
			ll_Hue_Panel.setVisibility(View.GONE);ll_Sat_Panel.setVisibility(View.GONE);
			ll_Bright_Panel.setVisibility(View.GONE);ll_Cont_Panel.setVisibility(View.GONE);
			ll_Temp_Panel.setVisibility(View.VISIBLE);
			ll_Glow_Panel.setVisibility(View.GONE);ll_Lightness_Panel.setVisibility(View.GONE);
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
		case R.id.lll_Glow:
			ll_Glow.setColorFilter(getResources().getColor(R.color.white)); tv_Glow.setTextColor(getResources().getColor(R.color.white));
			ll_Hue.setColorFilter(null); ll_Sat.setColorFilter(null);
			ll_Br.setColorFilter(null);ll_Co.setColorFilter(null);
			ll_Temp.setColorFilter(null);ll_Lightness.setColorFilter(null);
			
			tv_Hue.setTextColor(getResources().getColor(R.color.white));
			tv_Sat.setTextColor(getResources().getColor(R.color.white));
			tv_Br.setTextColor(getResources().getColor(R.color.white));
			tv_Cont.setTextColor(getResources().getColor(R.color.white));
			tv_Temp.setTextColor(getResources().getColor(R.color.white));
			tv_Lightness.setTextColor(getResources().getColor(R.color.white));
						
			ll_Hue_Panel.setVisibility(View.GONE);ll_Sat_Panel.setVisibility(View.GONE);
			ll_Bright_Panel.setVisibility(View.GONE);ll_Cont_Panel.setVisibility(View.GONE);
			ll_Temp_Panel.setVisibility(View.GONE);
			ll_Glow_Panel.setVisibility(View.VISIBLE);ll_Lightness_Panel.setVisibility(View.GONE);
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
		case R.id.lll_Lightness:
			ll_Lightness.setColorFilter(getResources().getColor(R.color.white)); tv_Lightness.setTextColor(getResources().getColor(R.color.white));
			ll_Hue.setColorFilter(null); ll_Sat.setColorFilter(null);
			ll_Br.setColorFilter(null);ll_Co.setColorFilter(null);
			ll_Temp.setColorFilter(null);ll_Glow.setColorFilter(null);
			
			tv_Hue.setTextColor(getResources().getColor(R.color.white));
			tv_Sat.setTextColor(getResources().getColor(R.color.white));
			tv_Br.setTextColor(getResources().getColor(R.color.white));
			tv_Cont.setTextColor(getResources().getColor(R.color.white));
			tv_Temp.setTextColor(getResources().getColor(R.color.white));
			tv_Glow.setTextColor(getResources().getColor(R.color.white));
			
			ll_Hue_Panel.setVisibility(View.GONE);ll_Sat_Panel.setVisibility(View.GONE);
			ll_Bright_Panel.setVisibility(View.GONE);ll_Cont_Panel.setVisibility(View.GONE);
			ll_Temp_Panel.setVisibility(View.GONE);
			ll_Glow_Panel.setVisibility(View.GONE);ll_Lightness_Panel.setVisibility(View.VISIBLE);
			animSlideUp.setDuration(500);
			animSlideUp.setFillAfter(true);
			fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
			fl_ListPanel.startAnimation(animSlideUp);
			break;
			
		}
	}
	
	/**
	 * Builds the interstitial with its unit id from resources. Closing an ad triggers loadAd
	 * again, so a fresh ad can be ready for the next Next.
	 */
	private InterstitialAd createInterstitial(){
		InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));		
		interstitial.setAdListener(new AdListener(){
			@Override public void onAdLoaded() {}
			@Override public void onAdClosed() { loadAd(); }
			@Override public void onAdOpened() {}
		});
		
		return interstitial;
	}
	
	/**
	 * Uses a default request. interstitialAd must already be assigned, as onCreate and onAdClosed
	 * both ensure.
	 */
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);    
	}
		
	/**
	 * Returns without waiting when the ad is missing or still loading; the check runs only when
	 * Next is clicked.
	 */
	private void showAdIfReady(){
		if (interstitialAd == null || !interstitialAd.isLoaded()) {
			return;
		}		
		interstitialAd.show();
	}
}
