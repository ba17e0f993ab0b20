/*
 * The base of the sticker and effect adapters. Each position maps to one drawable id, and each
 * cell is a plain image view.
 */
package com.calsaro.b620.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable of the list as a thumbnail; position i is resIds.get(i).
 */
public class ImageListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> resIds;

    public ImageListAdapter(Context context, ArrayList<Integer> resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the id and position arguments of a click handler always agree.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when it is an ImageView; otherwise a new one is made.
        ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The padding is in pixels, not dp.
        thumbnail.setPadding(8, 8, 8, 8);
        thumbnail.setImageResource(resIds.get(position));
        return thumbnail;
    }
}
