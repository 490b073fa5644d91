// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls. The ad
// comes from StubAdServer, images from local files.
package com.facebook.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    private final String placementId;
    private AdListener adListener;
    private ImpressionListener impressionListener;
    private JSONObject ad = new JSONObject();
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setImpressionListener(ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    /**
     * Answers later on the main looper, never inside this call.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject served = StubAdServer.getAd(placementId);
                // With no listener set, the stub does not even store the served ad, so the getters
                // stay empty; the SDK loads the ad either way.
                if (adListener == null) {
                    return;
                }
                if (served == null) {
                    adListener.onError(NativeAd.this, new AdError(1001, "No fill"));
                    return;
                }
                ad = served;
                adListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return ad.optString("title");
    }

    public String getAdSubtitle() {
        return ad.optString("subtitle");
    }

    public String getAdBody() {
        return ad.optString("body");
    }

    public String getAdCallToAction() {
        return ad.optString("call_to_action");
    }

    public Image getAdIcon() {
        return image(ad.optJSONObject("icon"));
    }

    public Image getAdCoverImage() {
        return image(ad.optJSONObject("cover_image"));
    }

    private static Image image(JSONObject json) {
        return json == null ? null
                : new Image(json.optString("url"), json.optInt("width"), json.optInt("height"));
    }

    /**
     * Reads the image from its local file path or file: URL and shows it in the view.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image == null || image.url.isEmpty()) {
            return;
        }
        // Any url that is not a file: url is read as a local path, not downloaded over the network
        // as the SDK does.
        String path = image.url.startsWith("file:") ? Uri.parse(image.url).getPath() : image.url;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /**
     * A click on any of the clickable views reaches onAdClicked. The first time the view is
     * attached to a window, one impression is logged.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(clicks);
        }
        // The impression comes as soon as the view is attached, not when it is visible on screen,
        // which is when the SDK logs it.
        if (view.isAttachedToWindow()) {
            logImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        if (impressionLogged || impressionListener == null) {
            return;
        }
        impressionLogged = true;
        impressionListener.onLoggingImpression(this);
    }
}
