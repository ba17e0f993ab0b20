/*
 * Adds nothing to ImageListAdapter; it exists as a separate type for the effect list.
 */
package com.calsaro.b620.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The effect thumbnails, shown as ImageListAdapter shows them.
 */
public class EffectAdapter extends ImageListAdapter {

    public EffectAdapter(Context context, ArrayList<Integer> resIds) {
        super(context, resIds);
    }
}
