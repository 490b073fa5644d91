/*
 * Throttles repeat ad loads and caches the last response per request shape, held in static
 * concurrent maps keyed by placement, layout type, template, ad size and ads requested. A caller
 * records a load with setLoadTime and may store a threshold with setLastRefreshThreshold.
 * shouldThrottle then compares the elapsed time against that threshold, falling back to a
 * per-layout default.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdLayoutType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.EnvironmentData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConnectionUtility {

    private static final long MIN_REFRESH_THRESHOLD_MS = 15 * 1000;
    /**
     * Negative, so any non-negative elapsed time is never below it and such a load is not
     * throttled.
     */
    private static final long NO_LIMIT_REFRESH_THRESHOLD_MS = -1 * 1000;

    private static Map<String, Long> refreshThresholds = new ConcurrentHashMap<>();
    private static Map<String, Long> loadTimes = new ConcurrentHashMap<>();
    private static Map<String, String> responses = new ConcurrentHashMap<>();

    public static boolean shouldThrottle(EnvironmentData environmentData) {
        String key = createKey(environmentData);
        // A key with no recorded load is never throttled, whatever its threshold.
        if (!loadTimes.containsKey(key)) {
            return false;
        }
        long lastLoadTime = loadTimes.get(key);
        long refreshThreshold = getLastRefreshThreshold(key, environmentData.getAdLayoutType());
        // Example: a banner loaded 10000 ms ago with no stored threshold compares 10000 < 15000
        // and is throttled; at 15000 ms it is not.
        return (System.currentTimeMillis() - lastLoadTime < refreshThreshold);
    }

    public static void setLoadTime(EnvironmentData environmentData) {
        loadTimes.put(createKey(environmentData), System.currentTimeMillis());
    }

    public static void setLastRefreshThreshold(long refreshThreshold,
            EnvironmentData environmentData) {
        refreshThresholds.put(createKey(environmentData), refreshThreshold);
    }

    private static long getLastRefreshThreshold(String key, AdLayoutType adLayoutType) {

        if (refreshThresholds.containsKey(key)) {
            return refreshThresholds.get(key);
        } else {
            switch (adLayoutType) {
                case BANNER:
                    return MIN_REFRESH_THRESHOLD_MS;
                case INTERSTITIAL:
                case NATIVE:
                default:
                    return NO_LIMIT_REFRESH_THRESHOLD_MS;
            }
        }
    }

    public static void setLastResponse(String response, EnvironmentData environmentData) {
        responses.put(createKey(environmentData), response);
    }

    public static String getLastResponse(EnvironmentData environmentData) {
        return responses.get(createKey(environmentData));
    }

    private static String createKey(EnvironmentData environmentData) {
        // A null ad size contributes 0 for both height and width, so such requests share a key
        // with requests whose size is 0 by 0.
        return String.format("%s:%s:%s:%d:%d:%d",
                environmentData.getPlacementId(),
                environmentData.getAdLayoutType(),
                environmentData.adTemplate,
                environmentData.getAdSize() == null ? 0 : environmentData.getAdSize().getHeight(),
                environmentData.getAdSize() == null ? 0 : environmentData.getAdSize().getWidth(),
                environmentData.getNumAdsRequested());
    }
}
