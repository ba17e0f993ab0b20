/*
 * Builds an Android 4×5 ColorMatrix for each effect and installs it through one helper. Most
 * effects are a saturation change followed by scaling of each channel; the rest give the matrix
 * rows directly. In each row the first four entries weight red, green, blue and alpha, the fifth
 * adds an offset on the 0..255 scale, and results are clamped.
 */
package com.calsaro.b620.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects of the editing screen. Each sets its own colour filter on the photo view,
 * replacing the last one, so effects do not pile up; the view draws the filter, so Save keeps it.
 */
public class ImageEffects {

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The rows are read in the order red, green, blue, alpha, with five values each, so the array
     * must hold 20 entries.
     */
    private static void apply(ImageView view, float[] matrix) {
        apply(view, new ColorMatrix(matrix));
    }

    /** Saturation s (0 is grey, 1 unchanged), then each channel scaled by r, g and b. */
    private static void apply(ImageView view, float s, float r, float g, float b) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(s);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(r, g, b, 1);
        // postConcat makes the scale act after the saturation step. For sepia, a grey of 100 first
        // stays (100, 100, 100) and then becomes (107, 74, 43).
        matrix.postConcat(scale);
        apply(view, matrix);
    }

    /** Black and white. */
    public static void applyEffect1(ImageView view) {
        apply(view, 0, 1, 1, 1);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, 0, 1.07f, 0.74f, 0.43f);
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        // Each colour becomes 255 minus itself, so 40 turns into 215; alpha is kept.
        apply(view, new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
    }

    /** Vivid. */
    public static void applyEffect4(ImageView view) {
        apply(view, 1.8f, 1, 1, 1);
    }

    /** Faded. */
    public static void applyEffect5(ImageView view) {
        apply(view, 0.4f, 1, 1, 1);
    }

    /** Warm. */
    public static void applyEffect6(ImageView view) {
        apply(view, 1, 1.2f, 1, 0.8f);
    }

    /** Cool. */
    public static void applyEffect7(ImageView view) {
        apply(view, 1, 0.8f, 1, 1.2f);
    }

    /** Green tint. */
    public static void applyEffect8(ImageView view) {
        apply(view, 1, 0.85f, 1.2f, 0.85f);
    }

    /** Magenta tint. */
    public static void applyEffect9(ImageView view) {
        apply(view, 1, 1.15f, 0.8f, 1.15f);
    }

    /** Blue monochrome. */
    public static void applyEffect10(ImageView view) {
        apply(view, 0, 0.6f, 0.8f, 1.2f);
    }

    /** Red monochrome. */
    public static void applyEffect11(ImageView view) {
        apply(view, 0, 1.2f, 0.6f, 0.6f);
    }

    /** Green monochrome. */
    public static void applyEffect12(ImageView view) {
        apply(view, 0, 0.6f, 1.2f, 0.6f);
    }

    /** Red and blue swapped. */
    public static void applyEffect13(ImageView view) {
        apply(view, new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
    }

    /** Channels turned round: red takes green, green takes blue, blue takes red. */
    public static void applyEffect14(ImageView view) {
        apply(view, new float[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
    }

    /** Brighter. */
    public static void applyEffect15(ImageView view) {
        // Adds 40 to each channel, with clamping, so 230 becomes 255.
        apply(view, new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
    }

    /** Darker. */
    public static void applyEffect16(ImageView view) {
        // Scales without an offset, so black stays black while 200 becomes 140.
        apply(view, 1, 0.7f, 0.7f, 0.7f);
    }

    /** High contrast. */
    public static void applyEffect17(ImageView view) {
        // Each channel becomes 1.5 × c − 64: 128 stays 128, 200 becomes 236, and 40 clamps to 0.
        apply(view, new float[]{1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0});
    }

    /** Vintage: faded and warm. */
    public static void applyEffect18(ImageView view) {
        apply(view, 0.5f, 1.1f, 1, 0.8f);
    }

    /** Golden. */
    public static void applyEffect19(ImageView view) {
        apply(view, 0.3f, 1.2f, 1.05f, 0.6f);
    }
}
