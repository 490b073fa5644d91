/*
 * Lists adapter types, each pairing an adapter ID and placement with either a class object or a
 * class name. AdapterFactory reads these public fields to filter and create adapters.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters;

import com.facebook.ads.internal.adapters.BannerAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.server.AdPlacementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum for Adapter display type
 */
public enum AdapterType {

    ANBANNER(BannerAdapter.class, AdapterID.AN, AdPlacementType.BANNER),
    ANINTERSTITIAL(InterstitialAdapter.class, AdapterID.AN, AdPlacementType.INTERSTITIAL);


    /**
     * Only one of builtInClass and className is set, depending on the constructor used. The
     * factory falls back to className when builtInClass is null.
     */
    public Class<?> builtInClass;
    public String className;
    public AdapterID adapterID;
    public AdPlacementType placementType;
    private static List<AdapterType> availableAdapterTypes;

    AdapterType(Class<?> builtInClass,AdapterID adapterID, AdPlacementType placementType) {
        this.builtInClass = builtInClass;
        this.adapterID = adapterID;
        this.placementType = placementType;
    }

    AdapterType(String className,AdapterID adapterID, AdPlacementType placementType) {
        this.className = className;
        this.adapterID = adapterID;
        this.placementType = placementType;
    }

    /**
     * Builds the list on first call, adding both constants in declaration order. Later calls
     * return that same list instance without rebuilding it.
     */
    public static List<AdapterType> getAvailableAdapterTypes() {
        if(availableAdapterTypes == null) {
            synchronized (AdapterType.class) {
                availableAdapterTypes = new ArrayList<>();
                availableAdapterTypes.add(ANBANNER);
                availableAdapterTypes.add(ANINTERSTITIAL);
            }
        }

        return availableAdapterTypes;
    }
}
