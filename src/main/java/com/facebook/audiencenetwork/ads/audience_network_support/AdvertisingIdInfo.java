/*
 * Holds an advertising id, the limit-tracking flag and the source of the id, all fixed when the
 * object is made. Instances come only from getAdvertisingIdInfo, which builds one from the data
 * Fb4a shares and returns null when there is no usable id.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdUtilities;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.StringUtils;

/**
 * The advertising id, whether the user limits ad tracking, and where the id came from.
 */
public class AdvertisingIdInfo {

    /**
     * Tells the caller which source produced the id; the factory below always uses FB4A.
     */
    public enum IdSource {
        SHARED_PREFS,
        FB4A
    }

    private final String id;
    private final boolean limitAdTrackingEnabled;
    private final IdSource idSource;

    /**
     * Private, so the static factory is the only way to get an instance.
     */
    private AdvertisingIdInfo(String id, boolean limitAdTrackingEnabled, IdSource idSource) {
        this.id = id;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.idSource = idSource;
    }

    /**
     * Takes the id that Fb4a shares; null when there is none.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context, AdUtilities.Fb4aData fb4aData) {
        // An id that is null or has length zero gives no object, so callers must handle null.
        if (fb4aData == null || StringUtils.isNullOrEmpty(fb4aData.androidAdvertiserId)) {
            return null;
        }
        // The limitTracking flag is taken as Fb4a reported it.
        return new AdvertisingIdInfo(fb4aData.androidAdvertiserId, fb4aData.limitTracking, IdSource.FB4A);
    }

    public String getId() {
        return id;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    public IdSource getIdSource() {
        return idSource;
    }
}
