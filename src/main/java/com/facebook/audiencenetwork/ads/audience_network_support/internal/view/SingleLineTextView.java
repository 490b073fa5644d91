package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * shrinks the font size of a single-line text view for text display.
 * If the text overflows on a single line, the font is shrunk
 */

public class SingleLineTextView extends TextView {

    private float desiredTextSize;
    private float minTextSize = 8f;

    public SingleLineTextView(Context context) {
        super(context);
        // getTextSize is in pixels. Dividing by density gives dp, which matches sp only at a font
        // scale of 1.
        desiredTextSize = getTextSize() / context.getResources().getDisplayMetrics().density;
        setEllipsize(TextUtils.TruncateAt.END);
        super.setSingleLine(true);
    }

    /**
     * set minimum size where we stop shrinking even if text does not fit.
     *
     * @param minTextSize minimum text size in sp
     */
    public void setMinTextSize(float minTextSize) {
        // A minimum above the current desired size is ignored. A later setTextSize below the
        // minimum makes the loop in onLayout skip entirely.
        if (minTextSize <= desiredTextSize)
            this.minTextSize = minTextSize;
    }

    @Override
    public void setMaxLines(int maxLines) {
        //line settings are ignored; the shrinking in onLayout handles overflow.
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        //line settings are ignored; the shrinking in onLayout handles overflow.
    }

    @Override
    public void setTextSize(float textSize) {
        desiredTextSize = textSize;
        super.setTextSize(textSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int availableWidth = right - left;
        // Height and width from the preceding measure pass become the final dimensions.
        int availableHeight = getMeasuredHeight();
        int desiredWidth = getMeasuredWidth();
        float bestTextSize = desiredTextSize;

        // Example: at 14 sp the text needs 120 px but 100 px are available, so it retries at 13.5,
        // 13 and so on until it fits or passes the minimum.
        while (bestTextSize >= minTextSize) {
            super.setTextSize(bestTextSize);
            // Unconstrained measuring gives the natural single-line width at this size.
            measure(MeasureSpec.UNSPECIFIED,
                    MeasureSpec.UNSPECIFIED);
            int currentWidth = getMeasuredWidth();
            if (currentWidth > availableWidth) {
                bestTextSize -= 0.5f;
            } else {
                break;
            }
        }
        // Still too wide at the smallest size tried: measuring at fixed bounds lets the text be
        // cut with the end ellipsis.
        if (getMeasuredWidth() > availableWidth) {
            measure(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(desiredWidth, availableHeight);
        super.onLayout(changed, left, top, right, bottom);
    }
}
