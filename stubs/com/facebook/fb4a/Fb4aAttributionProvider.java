// Stand-in for the content provider of the companion app Fb4a (not part of this library): it makes
// its ids once and answers the columns asked for, as AdUtilities.getFb4aData reads them. The
// limit_tracking answer is "false" until update() hands it another value under that column.
package com.facebook.fb4a;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.UUID;

public class Fb4aAttributionProvider extends ContentProvider {
    private final String attributionId = UUID.randomUUID().toString();
    private final String advertiserId = UUID.randomUUID().toString();
    private String limitTracking = "false";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case "attribution_id":
                    row[i] = attributionId;
                    break;
                case "advertiser_id":
                    row[i] = advertiserId;
                    break;
                case "limit_tracking":
                    row[i] = limitTracking;
                    break;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!values.containsKey("limit_tracking")) {
            return 0;
        }
        limitTracking = values.getAsString("limit_tracking");
        return 1;
    }
}
