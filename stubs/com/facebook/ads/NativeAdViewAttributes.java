// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls. Plain
// defaults: dark text on white, a blue button with white text; sizes in sp.
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Every getter returns a fixed value and the class has no setters, unlike the SDK's class, whose
 * setters change what these getters return.
 */
public class NativeAdViewAttributes {

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getTitleTextColor() {
        return Color.rgb(32, 32, 32);
    }

    public int getTitleTextSize() {
        return 16;
    }

    public int getDescriptionTextColor() {
        return Color.rgb(96, 96, 96);
    }

    public int getDescriptionTextSize() {
        return 14;
    }

    public int getButtonColor() {
        return Color.rgb(66, 103, 178);
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getButtonBorderColor() {
        return Color.rgb(66, 103, 178);
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public boolean getAutoplay() {
        return true;
    }
}
