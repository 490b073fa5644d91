/*
 * Tests AdUtils and the two auto-shrinking text views under Robolectric at xxhdpi, where the
 * density is 3. The AdUtils test checks the px and dp conversions and the format of the lines
 * fantaLog writes. The view tests lay each view out at a fixed size, then read its text size in
 * pixels. Text that fits keeps its size, while text that overflows drops to the minimum set on the
 * view.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.ShrinkingTextView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdUtilsAndTextViewsTest {
    /**
     * Long enough to overflow 300 pixels on one line at 20 sp.
     */
    private static final String LONG_TEXT =
            "A title far too long to fit in the little space that this view is given here";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getTextSize returns pixels, so sizes set in sp are multiplied by this before comparing; at
     * xxhdpi with a font scale of 1 it is 3.
     */
    private final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

    @Test
    public void adUtilsConvertsBetweenPxAndDpAndLogsTimestampedLines() {
        TextView log = new TextView(context);
        AdUtils adUtils = new AdUtils(context, log);
        // At density 3, 30 px is 10 dp, and the reverse.
        assertEquals(10f, adUtils.pxToDp(30f), 0f);
        assertEquals(30f, adUtils.dpToPx(10f), 0f);

        adUtils.fantaLog("loaded");
        adUtils.fantaLog("clicked");
        String text = log.getText().toString();
        // Each line is two two-digit groups joined by a dash, a time, a space and the message,
        // ending in a newline, with lines appended in call order.
        assertTrue(text, text.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d loaded\n\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d clicked\n"));
        // A null log view must not make fantaLog throw.
        new AdUtils(context, null).fantaLog("nowhere to go");
    }

    /**
     * Measures and lays the view out at an exact size, which is when the views decide their text
     * size.
     */
    private static void layOut(TextView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void singleLineTextViewShrinksOverflowingTextDownToItsMinimum() {
        SingleLineTextView fits = new SingleLineTextView(context);
        fits.setTextSize(20);
        fits.setMinTextSize(10);
        fits.setText("Hi");
        // "Hi" at 20 sp is about 60 px tall and fits easily in 600 by 100, so the size stays.
        layOut(fits, 600, 100);
        assertEquals(20 * scaledDensity, fits.getTextSize(), 0.01f);

        SingleLineTextView overflows = new SingleLineTextView(context);
        overflows.setTextSize(20);
        overflows.setMinTextSize(10);
        overflows.setText(LONG_TEXT);
        // The long text cannot fit on one 300 px line even at 10 sp, so the size drops to the 10
        // sp floor: 30 px.
        layOut(overflows, 300, 100);
        assertEquals(10 * scaledDensity, overflows.getTextSize(), 0.01f);
    }

    @Test
    public void shrinkingTextViewShrinksOverflowingLinesDownToItsMinimum() {
        ShrinkingTextView fits = new ShrinkingTextView(context, 2);
        fits.setTextSize(20);
        fits.setMinTextSize(10);
        fits.setText("Hi");
        layOut(fits, 600, 200);
        assertEquals(20 * scaledDensity, fits.getTextSize(), 0.01f);

        // No size and no minimum are set, so the text that fits must keep the view's default size.
        ShrinkingTextView defaultSize = new ShrinkingTextView(context, 2);
        float size = defaultSize.getTextSize();
        defaultSize.setText("Hi");
        layOut(defaultSize, 600, 200);
        assertEquals(size, defaultSize.getTextSize(), 0.01f);

        ShrinkingTextView overflows = new ShrinkingTextView(context, 2);
        overflows.setTextSize(20);
        overflows.setMinTextSize(10);
        // The doubled text overflows two lines in 300 by 100 px, so the size falls to the 10 sp
        // minimum.
        overflows.setText(LONG_TEXT + " " + LONG_TEXT);
        layOut(overflows, 300, 100);
        assertEquals(10 * scaledDensity, overflows.getTextSize(), 0.01f);
    }
}
