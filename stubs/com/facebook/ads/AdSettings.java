// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls.
package com.facebook.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the hashes of the devices registered as test devices.
 */
public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }

    public static Set<String> getTestDevices() {
        return Collections.unmodifiableSet(testDevices);
    }
}
