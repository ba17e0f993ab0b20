/*
 * Adds nothing to ImageListAdapter; it exists as a separate type for the sticker grid.
 */
package com.calsaro.b620.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker thumbnails, shown as ImageListAdapter shows them.
 */
public class StickerAdapter extends ImageListAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> resIds) {
        super(context, resIds);
    }
}
