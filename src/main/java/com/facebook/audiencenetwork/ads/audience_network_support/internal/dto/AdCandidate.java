/*
 * Holds one ad's adapter name and data object, and sorts its tracker entries into a URL list per
 * TrackerType. The constructor reads each tracker's "type" and "url" strings and uppercases the
 * type with Locale.US, so the device locale cannot change the match. It then appends the URL to
 * the list for the matching constant, and getTrackingUrls looks that list up by type.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import android.support.annotation.Nullable;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link AdCandidate} stores a single data dictionary for an ad, with tracking URLs
 * split into appropriate categories.
 */
public class AdCandidate {
    private final String adapter;
    private final JSONObject data;
    private final Map<TrackerType, List<String>> trackerByType = new HashMap<>();

    public AdCandidate(String adapter, JSONObject data, @Nullable JSONArray trackers) {
        this.adapter = adapter;
        this.data = data;
        // With null or empty trackers the map stays empty, so getTrackingUrls returns null for
        // every type rather than an empty list.
        if (trackers == null || trackers.length() == 0) {
            return;
        }
        // Creating a list for every type up front lets the loop append without null checks and
        // gives unused types an empty list.
        for (TrackerType type : TrackerType.values()) {
            trackerByType.put(type, new LinkedList<String>());
        }

        for (int i = 0; i < trackers.length(); i++) {
            String trackerTypeStr = null;
            String trackerUrl = null;

            // An entry that is not an object, lacks "type" or "url", or whose type names no
            // constant makes getJSONObject, getString or valueOf throw; the catch skips only that
            // entry and the loop goes on.
            try {
                JSONObject trackerObj = trackers.getJSONObject(i);
                trackerTypeStr = trackerObj.getString("type");
                trackerUrl = trackerObj.getString("url");
                TrackerType trackerType =
                        TrackerType.valueOf(trackerTypeStr.toUpperCase(Locale.US));
                if (trackerType == null || StringUtils.isNullOrEmpty(trackerUrl)) {
                    continue;
                }
                trackerByType.get(trackerType).add(trackerUrl);
            } catch (Exception e) {
            }
        }
    }

    public String getAdapter() {
        return adapter;
    }

    public JSONObject getData() {
        return data;
    }

    public List<String> getTrackingUrls(TrackerType trackerType) {
        return trackerByType.get(trackerType);
    }

}
