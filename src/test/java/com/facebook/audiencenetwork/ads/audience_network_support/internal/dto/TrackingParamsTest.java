/*
 * Tests the static fields of TrackingParams. init fills the device and network fields from the
 * platform; retrieveAdvertisingId takes the ids from the companion app's content provider when it
 * is registered, stores them in the "SDKIDFA" preferences, and falls back to those stored values
 * when the provider is missing. setUp runs init before each test, so the device fields are already
 * set when a test begins.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdUtilities;
import com.facebook.fb4a.Fb4aAttributionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TrackingParamsTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The preferences file where the tests expect the ids to be stored.
        prefs = context.getSharedPreferences("SDKIDFA", Context.MODE_PRIVATE);
        TrackingParams.init(context);
    }

    @Test
    public void initFillsDeviceAndNetworkFields() {
        assertEquals(context.getPackageName(), TrackingParams.bundle);
        assertEquals(Build.MANUFACTURER, TrackingParams.make);
        assertEquals(Build.MODEL, TrackingParams.model);
        // Robolectric reports a connected mobile network by default.
        assertEquals(ConnectivityManager.TYPE_MOBILE, TrackingParams.network_type);

        // Network state is read again on every call.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // The field changes only after init runs again.
        TrackingParams.init(context);
        assertEquals(ConnectivityManager.TYPE_WIFI, TrackingParams.network_type);
    }

    @Test
    public void advertisingIdComesFromTheCompanionAppAndIsStored() {
        // Old values that the provider's answer must replace. limitAdTracking starts false, so the
        // true checked later must come from the provider.
        prefs.edit().putString("attributionId", "old-attribution").putString("advertisingId", "old-ad")
                .putBoolean("limitAdTracking", false).apply();
        // Registers the provider under the authority of FB4A_ATTRIBUTION_URI, so queries through
        // the content resolver reach it.
        Robolectric.setupContentProvider(Fb4aAttributionProvider.class, AdUtilities.FB4A_ATTRIBUTION_URI.getAuthority());
        ContentValues limitTracking = new ContentValues();
        limitTracking.put(AdUtilities.LIMIT_TRACKING_COLUMN, "true");
        context.getContentResolver().update(AdUtilities.FB4A_ATTRIBUTION_URI, limitTracking, null, null);
        // The expected values are read through the same helper, so the test does not depend on
        // what the provider holds by default.
        AdUtilities.Fb4aData shared = AdUtilities.getFb4aData(context.getContentResolver());

        TrackingParams.retrieveAdvertisingId(context);

        assertEquals(shared.attributionId, TrackingParams.attribution_id);
        assertEquals(shared.androidAdvertiserId, TrackingParams.advertiser_id);
        // "FB4A" marks ids that came from the provider.
        assertEquals("FB4A", TrackingParams.id_source);
        assertTrue(TrackingParams.opt_out_enabled);
        // The provider's values are written back to the preferences, replacing the old ones.
        assertEquals(shared.attributionId, prefs.getString("attributionId", null));
        assertEquals(shared.androidAdvertiserId, prefs.getString("advertisingId", null));
        assertTrue(prefs.getBoolean("limitAdTracking", false));
    }

    @Test
    public void storedIdsStayWhenTheCompanionAppIsAbsent() {
        prefs.edit().putString("attributionId", "stored-attribution").putString("advertisingId", "stored-ad")
                .putBoolean("limitAdTracking", true).apply();

        // No provider is registered in this test, so only the stored preferences can answer, and
        // id_source says "SHARED_PREFS".
        TrackingParams.retrieveAdvertisingId(context);

        assertEquals("stored-attribution", TrackingParams.attribution_id);
        assertEquals("stored-ad", TrackingParams.advertiser_id);
        assertTrue(TrackingParams.opt_out_enabled);
        assertEquals("SHARED_PREFS", TrackingParams.id_source);
    }
}
