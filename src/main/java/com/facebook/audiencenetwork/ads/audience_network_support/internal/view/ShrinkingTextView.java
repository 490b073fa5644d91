package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * shrinks the font size of a multi-line text view for text display, up to a max # lines.
 * If the text overflows to more than the max # lines at the default font-size, the text is shrunk.
 */
public class ShrinkingTextView extends TextView {

    private int desiredMaxLines;
    private float desiredTextSize;
    /**
     * In sp; shrinking stops once the size is at or below this.
     */
    private float minTextSize = 8f;

    public ShrinkingTextView(Context context, int maxLines) {
        super(context);
        // getTextSize is in pixels; dividing by scaledDensity gives the sp that setTextSize takes.
        desiredTextSize = getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;

        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * set minimum size where we stop shrinking even if text does not fit.
     *
     * @param minTextSize minimum text size in sp
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @Override
    public void setMaxLines(int maxLines) {
        //remember the requested limit; onLayout allows one extra line while measuring.
        desiredMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    @Override
    public void setTextSize(float textSize) {
        desiredTextSize = textSize;
        super.setTextSize(textSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout starts again from the requested size. One extra line is allowed so overflow
        // past the limit shows up in the measured height instead of being cut off.
        super.setMaxLines(desiredMaxLines + 1);
        super.setTextSize(desiredTextSize);
        int availableWidth = right - left;
        int availableHeight = bottom - top;

        // Height is unconstrained so the full text height can be compared with the space
        // available.
        measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.UNSPECIFIED));
        int measuredHeight = getMeasuredHeight();
        int currentLines;
        if (measuredHeight > availableHeight) {
            float bestTextSize = desiredTextSize;
            do {
                // Steps down by 0.5 sp. The last step can end below the minimum: with a minimum of
                // 8, a size of 8.2 steps to 7.7.
                if (bestTextSize > minTextSize) {
                    bestTextSize -= 0.5f;
                } else {
                    break;
                }
                super.setTextSize(bestTextSize);
                // Both dimensions are re-measured so line count and height reflect the new size.
                measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
                measuredHeight = getMeasuredHeight();
                currentLines = getLineCount();
            } while (measuredHeight > availableHeight || currentLines > desiredMaxLines);
        }
        // Restoring the real limit keeps the extra measuring line from ever being drawn.
        super.setMaxLines(desiredMaxLines);
        // The view always occupies its full layout bounds, whatever height the text needed.
        setMeasuredDimension(availableWidth, availableHeight);
        super.onLayout(changed, left, top, right, bottom);
    }
}
