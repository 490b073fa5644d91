/*
 * Decides once, at class load, which adapter types can actually be built: each type's class must
 * resolve and extend the base adapter for its placement. getAdapter maps an ID and placement to
 * one of those types and creates it reflectively, returning null on any failure.
 * getSupportedAdapters builds a comma-joined list of available IDs per placement and caches it.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.BannerAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.server.AdPlacementType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.TypeConvert;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A factory for managing and creating available adapters
 */
public class AdapterFactory {

    /**
     * Adapters list that are available for the SDK
     */
    private final static Set<AdapterType> availableAdapters;
    /**
     * Caches each placement's formatted ID list after the first request; ConcurrentHashMap allows
     * lookups and inserts from several threads.
     */
    private final static Map<AdPlacementType,String> supportedAdapters;
    static {
        availableAdapters = new HashSet<>();
        supportedAdapters = new ConcurrentHashMap<>();

        for (AdapterType type : AdapterType.getAvailableAdapterTypes()) {
            Class<?> baseClass = null;
            // NATIVE uses BannerAdapter as its base class. A placement not listed here leaves
            // baseClass null, and its type is skipped.
            switch (type.placementType) {
                case BANNER:
                    baseClass = BannerAdapter.class;
                    break;
                case INTERSTITIAL:
                    baseClass = InterstitialAdapter.class;
                    break;
                case NATIVE:
                    baseClass = BannerAdapter.class;
                    break;
            }
            if (baseClass == null) {
                continue;
            }

            // A class object given in the enum is used directly. Otherwise the class is looked up
            // by name, and a ClassNotFoundException leaves it null so the type is skipped.
            Class<?> adapterClass = type.builtInClass;
            if (adapterClass == null) {
                try {
                    adapterClass = Class.forName(type.className);
                } catch (ClassNotFoundException cnf) {
                }
            }

            // isAssignableFrom accepts the base class itself or any subclass or implementation of
            // it.
            if(adapterClass == null || !baseClass.isAssignableFrom(adapterClass)) {
                continue;
            }

            /* Good. Add the adapter to the list */
            availableAdapters.add(type);
        }

    }

    /**
     * Applies the same placement-to-base-class mapping as the static block, but to an adapter
     * instance. It returns false for null inputs or unmapped placements.
     */
    private static boolean isAdapterWorking(AdAdapter adapter, AdPlacementType placementType) {
        if (adapter == null || placementType == null) {
            return false;
        }
        switch (placementType) {
            case BANNER:
                return adapter instanceof BannerAdapter;
            case INTERSTITIAL:
                return adapter instanceof InterstitialAdapter;
            case NATIVE:
                return adapter instanceof BannerAdapter;
            default:
                return false;
        }
    }

    public static AdAdapter getAdapter(String adapterSource,AdPlacementType placementType) {
        AdapterID adapterID = AdapterID.fromName(adapterSource);
        return getAdapter(adapterID,placementType);
    }

    public static AdAdapter getAdapter(AdapterID adapterID,AdPlacementType placementType) {
        try {
            AdapterType type = getAdapterType(adapterID,placementType);
            // Only types that passed the static-block checks can be created; others return null.
            if (type != null && availableAdapters.contains(type)) {
                Class<?> adapterClass = type.builtInClass;
                if (adapterClass == null) {
                    adapterClass = Class.forName(type.className);
                }
                // newInstance needs an accessible no-argument constructor. Any exception is caught
                // and printed, and the method then returns null.
                return (AdAdapter) adapterClass.newInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static AdapterType getAdapterType(AdapterID adapterID,AdPlacementType placementType) {
        // Linear scan returning the first type whose ID and placement both match; null if none
        // does.
        for(AdapterType type:availableAdapters) {
            if (type.adapterID == adapterID && type.placementType == placementType) {
                return type;
            }
        }
        return null;
    }

    public static String getSupportedAdapters(AdPlacementType adPlacementType) {
        // On a cache miss, two threads may build the same string and each put it; the later put
        // overwrites with an equal value.
        if (supportedAdapters.containsKey(adPlacementType)) {
            return supportedAdapters.get(adPlacementType);
        } else {
            Set<String> adapterTypeList = new HashSet<>();
            for (AdapterType adapterType : availableAdapters) {
                if (adapterType.placementType == adPlacementType) {
                    // Collecting into a set removes duplicate IDs, and the join order follows the
                    // set's iteration order.
                    adapterTypeList.add(adapterType.adapterID.toString());
                }
            }
            String formattedAdapters = TypeConvert.stringSetToString(adapterTypeList, ",");
            // The result is cached even when no type matches, so the empty case is computed only
            // once per placement.
            supportedAdapters.put(adPlacementType, formattedAdapters);
            return formattedAdapters;
        }
    }
}
