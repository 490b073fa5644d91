// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls.
package com.facebook.ads;

/**
 * The size of a requested ad, in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
