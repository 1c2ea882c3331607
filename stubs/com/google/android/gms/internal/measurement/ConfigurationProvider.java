// Stand-in for the host's configuration ContentProvider: rows put in with insert come back from
// query as key/value rows.
package com.google.android.gms.internal.measurement;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationProvider extends ContentProvider {

    private final Map<String, String> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(L1_2.i);
        for (Map.Entry<String, String> row : rows.entrySet()) {
            cursor.addRow(new Object[]{row.getKey(), row.getValue()});
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.put(values.getAsString("key"), values.getAsString("value"));
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
