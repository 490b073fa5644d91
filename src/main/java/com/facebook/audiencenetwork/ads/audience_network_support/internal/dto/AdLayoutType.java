/*
 * Names the three ad formats a request can be for.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

public enum AdLayoutType {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
