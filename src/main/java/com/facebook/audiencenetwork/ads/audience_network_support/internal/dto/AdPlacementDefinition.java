package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

/**
 * The definition of a placement that an {@link AdPlacement} is built for.
 */
public class AdPlacementDefinition {
}
