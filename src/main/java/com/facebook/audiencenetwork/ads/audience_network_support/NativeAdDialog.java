/*
 * Wraps an Android Dialog whose content is a single OldHeightLayout of AD_HEIGHT dp in a
 * RelativeLayout. Everything is built in the constructor; showNativeAdDialog only shows the
 * dialog.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

/**
 * A dialog that shows the whole ad in the 400 dp layout. Null attributes give the defaults.
 */
public class NativeAdDialog {
    /**
     * Height in dp handed to OldHeightLayout.
     */
    private static final int AD_HEIGHT = 400;

    private final Dialog dialog;

    public NativeAdDialog(Context context, NativeAd nativeAd, NativeAdViewAttributes properties) {
        dialog = new Dialog(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout container = new RelativeLayout(context);
        // The RelativeLayout is passed both as the parent and as the view that receives the ad
        // layout.
        container.addView(new OldHeightLayout(context, container, nativeAd,
                properties != null ? properties : new NativeAdViewAttributes(), AD_HEIGHT));
        dialog.setContentView(container);
    }

    /**
     * Shows the one dialog built in the constructor, so repeated calls show the same content.
     */
    public void showNativeAdDialog() {
        dialog.show();
    }
}
