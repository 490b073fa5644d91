/*
 * Converts between pixels and density-independent pixels with a factor the constructor stores in
 * static fields, so every instance shares the last one computed, and appends timestamped lines to
 * an optional log TextView. Until an instance exists, both conversions return their input
 * unchanged.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.text.format.Time;
import android.widget.TextView;

public class AdUtils {
    private static boolean m_bInitialized = false;
    private static float m_fPixelsPerDp;
    private TextView mLogView;

    public AdUtils(Context context, TextView logView) {
        initialize(context, logView);
    }

    private void initialize(Context context, TextView logView) {
        // Android's baseline density is 160 dpi, so a 320 dpi screen gives 2.0 and dpToPx(10)
        // returns 20.
        m_fPixelsPerDp = context.getResources().getDisplayMetrics().densityDpi / 160f;
        m_bInitialized = true;
        mLogView = logView;
    }

    public float pxToDp(final float px) {
        if (!m_bInitialized) return px;
        return px / m_fPixelsPerDp;
    }

    public float dpToPx(final float dp) {
        if (!m_bInitialized) return dp;
        return dp * m_fPixelsPerDp;
    }

    public void fantaLog(String msg) {

        if (null == mLogView) return;

        Time now = new Time();
        now.setToNow();
        String sTime = now.format("%m-%d %H:%M:%S ");

        mLogView.append(sTime + msg + '\n');
    }
}
