/*
 * Gathers device, app, carrier, network and advertising-ID values into public static fields that
 * other code reads after setup. init is synchronized: its first call fills the device and app
 * fields, and every call refreshes the network fields. retrieveAdvertisingId does nothing until
 * init has run. It seeds the ID fields from a private SharedPreferences file, replaces them with
 * non-null results from AdUtilities.getFb4aData and AdvertisingIdInfo, then writes the merged
 * values back so the next run starts from them.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.facebook.audiencenetwork.ads.audience_network_support.AdvertisingIdInfo;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdUtilities;

/**
 * Class for storing parameters suitable to track in the app.
 */
public class TrackingParams {
    private static final String IDFA_KEY = "SDKIDFA";

    /**
     * Set before retrieveDeviceInformation runs, so a later init never repeats it, even if that
     * first run threw.
     */
    private static boolean initialized = false;
    public static final String OS = "Android";
    public static final String OS_VERSION = Build.VERSION.RELEASE;

    /**
     * Empty strings and zeros stay in place whenever the matching lookup fails or yields nothing.
     */
    public static String make = "";
    public static String model = "";
    public static String bundle = "";
    public static String app_name = "";
    public static String app_version = "";
    public static int app_version_code = 0;
    public static String installer = "";
    public static String carrier = "";

    /**
     * These keep their old values when no network is connected or connecting, so they can describe
     * an earlier connection.
     */
    public static int network_type = 0;
    public static String network_type_name = "";
    public static int network_subtype = 0;
    public static String network_subtype_name = "";

    /**
     * Filled only by retrieveAdvertisingId, not by init; opt_out_enabled holds the
     * limit-ad-tracking flag.
     */
    public static String attribution_id = "";
    public static String advertiser_id = "";
    public static boolean opt_out_enabled = false;
    public static String id_source = "";

    /**
     * Callers must call this before retrieveAdvertisingId; the lock makes the first-run check and
     * set happen once under concurrent calls.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            retrieveDeviceInformation(context);
        }
        initNetworkInfo(context);
    }

    /**
     * Retrieve the latest advertiser IDs
     */
    public static void retrieveAdvertisingId(Context context) {

        // Without a prior init this returns at once and leaves every ID field unchanged.
        if (!initialized) {
            return;
        }

        try {
            AdvertisingIdInfo adInfo = null;
            AdUtilities.Fb4aData fb4aData = null;

            SharedPreferences prefs = context.getSharedPreferences(IDFA_KEY, Context.MODE_PRIVATE);
            // Cached values go in first so that, if both lookups below fail, the last known IDs
            // remain; the stored opt-out flag falls back to the current field value.
            if (prefs.contains("attributionId")) {
                attribution_id = prefs.getString("attributionId", "");
            }
            if (prefs.contains("advertisingId")) {
                advertiser_id = prefs.getString("advertisingId", "");
                opt_out_enabled = prefs.getBoolean("limitAdTracking", opt_out_enabled);
                id_source = AdvertisingIdInfo.IdSource.SHARED_PREFS.name();
            }

            // On failure fb4aData stays null, no attribution ID is taken from it, and null is
            // passed on to getAdvertisingIdInfo.
            try {
                fb4aData = AdUtilities.getFb4aData(context.getContentResolver());
            } catch (Exception e) {
                // Ignore
            }

            // Add attribution_id, even if it might be duplicate, but postpone adding advertisng_id because we need to
            // fetch it again
            if (fb4aData != null) {
                String tmpAttributionId = fb4aData.attributionId;
                if (tmpAttributionId != null) {
                    // A non-null attribution ID from this source overrides the cached one.
                    attribution_id = tmpAttributionId;
                }
            }

            try {
                adInfo = AdvertisingIdInfo.getAdvertisingIdInfo(context, fb4aData);
            } catch (Exception e) {
                // Ignore
            }

            // Let's initialize it with existing/old value, and set the new value only if it is still valid
            if (adInfo != null) {
                String tmpAdvertisingId = adInfo.getId();
                // The ID, opt-out flag and source are replaced together, and only for a non-null
                // ID, so all three come from the same lookup.
                if (tmpAdvertisingId != null) {
                    advertiser_id = tmpAdvertisingId;
                    opt_out_enabled = adInfo.isLimitAdTrackingEnabled();
                    id_source = adInfo.getIdSource().name();
                }
            }

            // id_source is not stored; after a restart it is set to SHARED_PREFS only by the cache
            // branch above.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("attributionId", attribution_id);
            editor.putString("advertisingId", advertiser_id);
            editor.putBoolean("limitAdTracking", opt_out_enabled);
            // apply queues the write and does not wait for the disk.
            editor.apply();

        } catch (Exception e) {
            // A failure here, such as reading preferences, is only printed; fields set before it
            // keep their new values.
            e.printStackTrace();
        }
    }

    private static void retrieveDeviceInformation(Context context) {

        PackageManager pmanager = context.getPackageManager();

        try {
            // Flag 0 asks for no extra package data; if the package is not found, the bundle and
            // version fields keep their defaults.
            PackageInfo info = pmanager.getPackageInfo(context.getPackageName(), 0);
            bundle = info.packageName;
            app_version = info.versionName;
            app_version_code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        try {
            if ((bundle != null) && bundle.length() >= 0) {
                // A null or empty installer name leaves installer at its empty default.
                String installer_name = pmanager.getInstallerPackageName(bundle);
                if (installer_name != null && installer_name.length() > 0)
                    installer = installer_name;
            }
        } catch (Exception e) {

        }

        try {
            ApplicationInfo ai = pmanager.getApplicationInfo(context.getPackageName(), 0);
            CharSequence appName = pmanager.getApplicationLabel(ai);
            if (appName != null && appName.length() > 0) {
                app_name = appName.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        // The carrier is the network operator name; with no telephony service or an empty name it
        // stays empty.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            String operatorName = telephonyManager.getNetworkOperatorName();
            if (operatorName != null && operatorName.length() > 0) {
                carrier = operatorName;
            }
        }

        String deviceMake = Build.MANUFACTURER;
        if (deviceMake != null && deviceMake.length() > 0) {
            make = deviceMake;
        }

        String deviceModel = Build.MODEL;
        if (deviceModel != null && deviceModel.length() > 0) {
            model = Build.MODEL;
        }
    }

    /**
     * Runs on every init call; any exception, such as a null ConnectivityManager, is ignored and
     * leaves the previous network values.
     */
    private static void initNetworkInfo(Context context) {
        try {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                network_type = networkInfo.getType();
                network_type_name = networkInfo.getTypeName();
                network_subtype = networkInfo.getSubtype();
                network_subtype_name = networkInfo.getSubtypeName();
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
