/*
 * Builds a vertical layout holding only the ad title, styled from the attributes and held to two
 * lines. Other code reads the title view and the minimum character count to judge whether enough
 * of the title shows.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;

/**
 * Holds the ad's title, at most two lines. The title's layout ends where its visible text ends, so
 * the containers can tell how much of it shows.
 */
public class ContentContainer extends LinearLayout {
    /**
     * Caps the title at this many lines, whatever its length.
     */
    private static final int MAX_TITLE_LINES = 2;
    /**
     * Fewer title characters than this (or than the whole title, if shorter) are not worth showing.
     */
    private static final int MIN_VISIBLE_TITLE_CHARACTERS = 10;

    private final TextView title;

    public ContentContainer(Context context, NativeAd nativeAd, NativeAdViewAttributes properties) {
        super(context);
        setOrientation(VERTICAL);

        title = new TextView(context);
        title.setText(nativeAd.getAdTitle());
        // Styling is applied before the line cap, but they do not interact; the order is not
        // significant.
        NativeTemplateUtils.setTitleProperties(title, properties);
        title.setMaxLines(MAX_TITLE_LINES);
        addView(title);
    }

    public TextView getTitleTextView() {
        return title;
    }

    /**
     * The smaller of the title length and 10: a 4-character title gives 4, and a 25-character one
     * gives 10. An empty title gives 0.
     */
    public int getMinVisibleTitleCharacters() {
        return Math.min(title.getText().length(), MIN_VISIBLE_TITLE_CHARACTERS);
    }
}
