/*
 * Buffers client events in one shared static list and drains them in batches as a JSON array
 * string; adding and draining both lock the list.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Keeps track of client events and dumps them to json.
 */

public class AdClientEventManager {
    private static final List<AdClientEvent> clientEvents = new ArrayList<>();

    public static void addClientEvent(AdClientEvent event) {
        synchronized (clientEvents) {
            clientEvents.add(event);
        }
    }

    public static String dumpClientEventToJson() {
        List<AdClientEvent> temp;
        synchronized (clientEvents) {
            if (clientEvents.isEmpty()) {
                // An empty buffer yields an empty string, not "[]".
                return "";
            }
            // Copy and clear happen under one lock, so each event goes out in one dump only.
            temp = new ArrayList<>(clientEvents);
            clientEvents.clear();
        }
        JSONArray jsonArray = new JSONArray();
        for (AdClientEvent event : temp) {
            jsonArray.put(event.getClientEventJson());
        }
        return jsonArray.toString();
    }
}
