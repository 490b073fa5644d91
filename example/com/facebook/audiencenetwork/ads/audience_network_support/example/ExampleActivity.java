/*
 * Builds a screen that shows one native ad template with a running log of its ad events above it.
 * onCreate first registers a sample ad under PLACEMENT_ID with StubAdServer. It then builds a
 * NativeAdTemplateView of the type named in the intent. Listeners on that view send each load,
 * error, click and impression through AdUtils.fantaLog into logView. getLog hands the logged text
 * to whoever started the activity.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.StubAdServer;
import com.facebook.audiencenetwork.ads.audience_network_support.AdUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.NativeAdTemplateView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The host's part: puts one sample ad on the stand-in ad server, shows one NativeAdTemplateView
 * of the type in the intent, and logs its ad events in a TextView above it.
 */
public class ExampleActivity extends Activity {
    /**
     * Extra holding the exact name of a NativeAdTemplateView.Type constant.
     */
    static final String EXTRA_TYPE = "type";
    /**
     * Extra holding a JSON object string, read only for FB_* types.
     */
    static final String EXTRA_PREFS = "prefs";
    /**
     * The view loads from the same id the sample ad is stored under, so both uses must stay equal.
     */
    private static final String PLACEMENT_ID = "example_placement";

    private TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        logView = new TextView(this);
        // fantaLog writes into logView, so the log view must exist before this helper is made.
        final AdUtils adUtils = new AdUtils(this, logView);

        // An unknown name throws IllegalArgumentException, and a missing extra throws
        // NullPointerException, so the intent must carry a valid type.
        NativeAdTemplateView.Type type = NativeAdTemplateView.Type.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        NativeAdTemplateView adView;
        try {
            // The ad is stored before the view is built, so that the view's load finds it.
            StubAdServer.putAd(PLACEMENT_ID, new JSONObject()
                    .put("title", "Plant a tree today")
                    .put("subtitle", "Green Gardens")
                    .put("body", "Everything your garden needs, delivered to your door.")
                    .put("call_to_action", "Shop now")
                    .put("icon", image("stubs/art/icon.png", 128, 128))
                    .put("cover_image", image("stubs/art/cover.png", 382, 200)));
            // The FB_* templates take their preferences as JSON, the others take attributes.
            adView = type.name().startsWith("FB_")
                    ? new NativeAdTemplateView(this, PLACEMENT_ID, type, new JSONObject(getIntent().getStringExtra(EXTRA_PREFS)))
                    : new NativeAdTemplateView(this, PLACEMENT_ID, type, new NativeAdViewAttributes());
        } catch (JSONException e) {
            // A bad prefs string, such as one that is not a JSON object, ends the activity here
            // instead of showing a view.
            throw new IllegalArgumentException(e);
        }
        // All callbacks only append a line; none of them changes the view.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adUtils.fantaLog("error " + adError.getErrorCode() + ": " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adUtils.fantaLog("loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                adUtils.fantaLog("clicked");
            }
        });
        adView.setImpressionListener(new ImpressionListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                adUtils.fantaLog("impression");
            }
        });

        // The log goes first: a template may take all the height it is given.
        root.addView(logView);
        root.addView(adView);
        setContentView(root);
    }

    /**
     * Builds an image entry whose url is the absolute path of a file resolved against the working
     * directory, with its size in pixels.
     */
    private static JSONObject image(String path, int width, int height) throws JSONException {
        return new JSONObject().put("url", new File(path).getAbsolutePath()).put("width", width).put("height", height);
    }

    /**
     * Returns everything fantaLog has appended so far, as plain text.
     */
    String getLog() {
        return logView.getText().toString();
    }
}
