/*
 * Holds the parameters of one ad request. Every field except adTemplate is fixed at construction.
 * adTemplate is public and has no getter, so it is read and changed directly. The constructor
 * checks none of its arguments.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import com.facebook.ads.AdSize;

/**
 * What an ad request asks for: placement, layout, template, size and number of ads.
 */
public class EnvironmentData {
    private final String placementId;
    private final AdLayoutType adLayoutType;
    /**
     * The only mutable field; code that holds this object sees later changes to it.
     */
    public int adTemplate;
    private final AdSize adSize;
    /**
     * Stored as given; the constructor does not check that it is positive.
     */
    private final int numAdsRequested;

    public EnvironmentData(String placementId, AdLayoutType adLayoutType, int adTemplate,
            AdSize adSize, int numAdsRequested) {
        this.placementId = placementId;
        this.adLayoutType = adLayoutType;
        this.adTemplate = adTemplate;
        this.adSize = adSize;
        this.numAdsRequested = numAdsRequested;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdLayoutType getAdLayoutType() {
        return adLayoutType;
    }

    /**
     * May be null.
     */
    public AdSize getAdSize() {
        return adSize;
    }

    public int getNumAdsRequested() {
        return numAdsRequested;
    }
}
