/*
 * Holds the state shared by the native ad layouts built on this RelativeLayout: the context, its
 * display metrics, the parent group, the ad and one style source. Each constructor fills exactly
 * one source, either view attributes or a JSON preferences object, and sets the other to null, so
 * a subclass must null-check whichever one it reads.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

import org.json.JSONObject;

public class BaseLayout extends RelativeLayout {
    protected NativeAd m_native_ad;
    protected NativeAdViewAttributes m_properties;
    protected ViewGroup m_parent;
    protected Context m_context;
    protected DisplayMetrics m_metrics;
    protected JSONObject m_prefers;


    public BaseLayout(Context context, ViewGroup parent, NativeAd this_ad, NativeAdViewAttributes attributes) {
        super(context);
        m_context = context;
        // Subclasses multiply every dp size by the density in these metrics.
        m_metrics = context.getResources().getDisplayMetrics();
        m_parent = parent;
        m_properties = attributes;
        m_native_ad = this_ad;
        m_prefers = null;
    }

    public BaseLayout(Context context, ViewGroup parent, NativeAd this_ad, JSONObject prefers) {
        super(context);
        m_context = context;
        m_metrics = context.getResources().getDisplayMetrics();
        m_parent = parent;
        m_prefers = prefers;
        m_native_ad = this_ad;
        m_properties = null;
    }

}
