/*
 * Styles the title and description TextViews from NativeAdViewAttributes, so all templates that
 * call these methods share the same look. Each method sets the text color, the typeface and the
 * size in sp, and the title is drawn bold.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.graphics.Typeface;
import android.widget.TextView;

import com.facebook.ads.NativeAdViewAttributes;

/**
 * Styles the template's texts from the attributes. Sizes are in sp; a title is bold.
 */
public class NativeTemplateUtils {

    /**
     * The Typeface.BOLD style is applied to the attribute typeface, so titles are bold whatever
     * that typeface's own style is.
     */
    public static void setTitleProperties(TextView textView, NativeAdViewAttributes attributes) {
        textView.setTextColor(attributes.getTitleTextColor());
        textView.setTypeface(attributes.getTypeface(), Typeface.BOLD);
        // setTextSize(float) takes sp, so the size follows the user's font scale.
        textView.setTextSize(attributes.getTitleTextSize());
    }

    public static void setDescriptionProperties(TextView textView, NativeAdViewAttributes attributes) {
        textView.setTextColor(attributes.getDescriptionTextColor());
        // No style is given, so the typeface is used with its own style.
        textView.setTypeface(attributes.getTypeface());
        textView.setTextSize(attributes.getDescriptionTextSize());
    }
}
