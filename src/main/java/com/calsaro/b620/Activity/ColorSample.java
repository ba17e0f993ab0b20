/*
 * An immutable holder for one colour triple; the Adjust screen reads the three channels through
 * the getters.
 */
package com.calsaro.b620.Activity;

/**
 * One red, green, blue triple, 0..255 each: a colour temperature preset of the Adjust screen.
 */
public class ColorSample {

    private final int red;
    private final int green;
    private final int blue;

    /**
     * There is no range check: values are kept exactly as passed.
     */
    public ColorSample(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
