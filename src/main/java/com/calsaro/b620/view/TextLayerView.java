/*
 * Reuses all of StickerView's drawing and touch handling, and only reroutes its delete and grab
 * callbacks to a listener typed for text layers.
 */
package com.calsaro.b620.view;

import android.content.Context;

/**
 * A layer that shows the text the text dialog rendered, moved, scaled, rotated and deleted as a
 * sticker is, with a listener of its own.
 */
public class TextLayerView extends StickerView {

    public interface TextLayerListener {
        void onDelete();

        void onEdit(TextLayerView layer);

        void onTop(TextLayerView layer);
    }

    /**
     * Kept apart from StickerView's listener. Because both hooks are overridden, a StickerListener
     * set on this view is never called.
     */
    private TextLayerListener listener;

    public TextLayerView(Context context) {
        super(context);
    }

    public void setOperationListener(TextLayerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDeleteTouched() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    @Override
    protected void onImageTouched() {
        if (listener != null) {
            listener.onEdit(this);
            listener.onTop(this);
        }
    }
}
