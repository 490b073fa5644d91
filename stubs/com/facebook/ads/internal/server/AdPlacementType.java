// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls.
package com.facebook.ads.internal.server;

public enum AdPlacementType {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
