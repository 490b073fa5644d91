/*
 * Keeps a RelativeLayout's measured width within a minimum and a maximum in pixels. onMeasure
 * replaces the width spec with an exact one when the offered size falls outside the bounds. Until
 * the setters are called, both bounds are 0, which leaves width unbounded.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose width is held between a minimum and a maximum, in pixels. A bound of 0
 * is no bound.
 */
public class SizableRelativeLayout extends RelativeLayout {
    /**
     * A min of 0 never triggers, since a spec size is never below 0.
     */
    private int minWidth;
    private int maxWidth;

    public SizableRelativeLayout(Context context) {
        super(context);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is checked and not the mode, so an UNSPECIFIED spec of size 0 is raised to
        // minWidth.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Max is checked first and wins if min is larger. With max 600 an offer of 800 becomes
        // exactly 600, and with min 200 an offer of 150 becomes exactly 200.
        if (maxWidth > 0 && width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        } else if (width < minWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY);
        }
        // The height spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
