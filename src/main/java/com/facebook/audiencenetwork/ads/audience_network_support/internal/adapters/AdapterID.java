/*
 * Names the adapter networks, with AN as the only one. fromName looks a constant up by its exact
 * name.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters;

/**
 * The ad networks an adapter can come from; the name is the one the server sends.
 */
public enum AdapterID {
    AN;

    /**
     * Null for a name no adapter has.
     */
    public static AdapterID fromName(String name) {
        // Matching is exact and case-sensitive, so "an" and a null name both give null.
        for (AdapterID id : values()) {
            if (id.name().equals(name)) {
                return id;
            }
        }
        return null;
    }
}
