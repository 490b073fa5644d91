package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link AdPlacement} internal representation of a placement. This container can be used
 * to request a single ad or store several ads in advance.
 */

public class AdPlacement {

    private AdPlacementDefinition definition;
    @Nullable private String featureConfig;

    private List<AdCandidate> adCandidates;

    private int index = 0;

    public AdPlacement(
            AdPlacementDefinition definition,
            @Nullable String featureConfig) {
        this.adCandidates = new ArrayList<>();
        this.definition = definition;
        this.featureConfig = featureConfig;
    }

    public void addAdCandidate(AdCandidate adCandidate) {
        adCandidates.add(adCandidate);
    }

    public AdPlacementDefinition getDefinition() {
        return definition;
    }

    @Nullable
    public String getFeatureConfig() {
        return featureConfig;
    }

    /**
     * Returns total ad count.
     */
    public int getTotalCount() {
        // Counts every candidate added, including those already handed out by getNextAd.
        return adCandidates.size();
    }

    /**
     * Returns the next available ad candidate.
     */
    public AdCandidate getNextAd() {
        // Hands out candidates in insertion order, each once, and returns null when all are used.
        // The cursor never resets, so candidates added later are still returned.
        if (index < adCandidates.size()) {
            index++;
            return adCandidates.get(index - 1);
        }
        return null;
    }
}
