/*
 * Reads the ids that Fb4a shares through a content provider. getFb4aData queries three columns and
 * copies the first row into an Fb4aData. It returns null when the provider gives no cursor or no
 * rows, and it closes the cursor on every path. AdvertisingIdInfo turns the result into an id.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class AdUtilities {
    /**
     * The content provider through which the companion app Fb4a shares its ids.
     */
    public static final Uri FB4A_ATTRIBUTION_URI =
            Uri.parse("content://com.facebook.fb4a.attribution");
    /**
     * The column names below must match the provider's columns, since they are used both in the
     * query and when reading values.
     */
    public static final String ATTRIBUTION_ID_COLUMN = "attribution_id";
    public static final String ADVERTISER_ID_COLUMN = "advertiser_id";
    public static final String LIMIT_TRACKING_COLUMN = "limit_tracking";

    /**
     * The ids Fb4a shares.
     */
    public static class Fb4aData {
        /**
         * Any of these fields can be null, taken as the provider stored them.
         */
        public String attributionId;
        public String androidAdvertiserId;
        public boolean limitTracking;
    }

    /**
     * Null when Fb4a is not installed or shares nothing.
     */
    public static Fb4aData getFb4aData(ContentResolver contentResolver) {
        // No selection or sort order is given, so whatever rows the provider returns come back.
        Cursor cursor = contentResolver.query(FB4A_ATTRIBUTION_URI,
                new String[]{ATTRIBUTION_ID_COLUMN, ADVERTISER_ID_COLUMN, LIMIT_TRACKING_COLUMN},
                null, null, null);
        // ContentResolver.query can return null, for example when no provider answers the URI.
        if (cursor == null) {
            return null;
        }
        try {
            // A cursor with no rows means nothing is shared; the finally block still closes it.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Fb4aData data = new Fb4aData();
            data.attributionId = cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN));
            data.androidAdvertiserId = cursor.getString(cursor.getColumnIndex(ADVERTISER_ID_COLUMN));
            // parseBoolean gives true only for "true" in any case; null or any other text gives
            // false.
            data.limitTracking = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(LIMIT_TRACKING_COLUMN)));
            return data;
        } finally {
            // Runs on both early returns and on exceptions, so the cursor never stays open.
            cursor.close();
        }
    }
}
