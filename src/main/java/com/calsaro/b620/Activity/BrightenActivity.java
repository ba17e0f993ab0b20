/*
 * Turns the Darken screen into a brighten tool by changing only its paint colour; strokes, erase
 * and Next are inherited unchanged.
 */
package com.calsaro.b620.Activity;

import android.os.Bundle;

import com.calsaro.b620.R;
import com.calsaro.b620.view.DarkenView;

/**
 * The Darken screen with a light, translucent paint, so that its strokes brighten the photo.
 */
public class BrightenActivity extends DarkenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DarkenView darkenView = (DarkenView) findViewById(R.id.darken_Imageview);
        // This works only once initPaint has created the paint, since setPaintColor writes to it.
        darkenView.setPaintColor(getResources().getColor(R.color.brighten));
    }
}
