/*
 * Records one client event: its type, its data map and the time of construction.
 * getClientEventJson turns these into a JSON object with the keys type, time and data.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An event a caller logs: its type, the time it was made and its data.
 */
public class AdClientEvent {
    private final String type;
    private final long time;
    /**
     * The map is held by reference, so changes made to it after construction show up in later
     * JSON.
     */
    private final Map<String, String> data;

    public AdClientEvent(String type, Map<String, String> data) {
        this.type = type;
        // Milliseconds since the epoch, taken once when the event is created and not when it is
        // serialized.
        this.time = System.currentTimeMillis();
        this.data = data;
    }

    /**
     * Builds a new JSON object on every call; the event itself does not change.
     */
    public JSONObject getClientEventJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("time", time);
            json.put("data", new JSONObject(data));
        } catch (JSONException e) {
            // Only a non-finite number fails to go in, and there is none here.
        }
        return json;
    }
}
