// Stand-in for the ad server (an ad service, not rebuilt here): it holds one ad per placement id,
// put there by the example or a test, and NativeAd.loadAd answers from it.
package com.facebook.ads;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubAdServer {
    private static final Map<String, JSONObject> ads = new ConcurrentHashMap<>();

    /**
     * The ad holds "title", "subtitle", "body", "call_to_action", and "icon" and "cover_image",
     * each an image object with "url" (a local file path or file: URL), "width" and "height".
     */
    public static void putAd(String placementId, JSONObject ad) {
        ads.put(placementId, ad);
    }

    static JSONObject getAd(String placementId) {
        return ads.get(placementId);
    }
}
