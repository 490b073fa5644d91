// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls.
package com.facebook.ads;

/**
 * An ad that the service hands to the listeners.
 */
public interface Ad {
}
