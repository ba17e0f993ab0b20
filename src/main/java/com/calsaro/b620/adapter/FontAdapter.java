/*
 * Each cell is the simple list layout's TextView, with its text replaced by a fixed sample set in
 * that font.
 */
package com.calsaro.b620.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The font grid of the text dialog: a short sample in each asset font, in the order given.
 */
public class FontAdapter extends ArrayAdapter<String> {

    public FontAdapter(Context context, String[] fontFileNames) {
        super(context, android.R.layout.simple_list_item_1, fontFileNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = (TextView) super.getView(position, convertView, parent);
        sample.setText("Abc");
        // Each item is a font file path in the app's assets, and a fresh typeface is built every
        // time a cell is bound.
        sample.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return sample;
    }
}
