/*
 * Adds no behaviour to Gallery; it exists so layouts can name this type, and it has the attribute
 * constructor that inflation needs.
 */
package com.calsaro.b620.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The effect, frame and overlay lists: a horizontal, scrollable row whose item taps reach
 * setOnItemClickListener, which the framework's Gallery already is.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
