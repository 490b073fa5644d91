// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls.
package com.facebook.ads.internal.adapters;

public class InterstitialAdapter implements AdAdapter {
}
