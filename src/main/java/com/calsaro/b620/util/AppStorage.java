/*
 * Static state that lives for the whole process and is read and written by several screens;
 * nothing here persists it.
 */
package com.calsaro.b620.util;

import com.calsaro.b620.Activity.ColorSample;

import java.util.ArrayList;

/**
 * Values the screens share: the folder Save writes into, and the Adjust screen's temperature
 * presets and last brightness and contrast positions.
 */
public class AppStorage {

    /** Folder on external storage that holds the saved JPEGs. */
    public static final String FOLDER_NAME = "PhotoEditor";

    /**
     * Starts empty, so whichever screen needs the presets must fill it.
     */
    public static ArrayList<ColorSample> colorTemperatures = new ArrayList<>();

    public static int brightnessProgress;

    public static int contrastProgress;
}
