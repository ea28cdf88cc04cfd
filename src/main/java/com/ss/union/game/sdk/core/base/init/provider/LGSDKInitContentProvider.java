/*
 * Registers a content provider whose only job is to start core SDK setup when the system creates
 * it. The data operations do nothing, so callers get no rows, no inserted URI and zero affected
 * rows.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class LGSDKInitContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Android creates content providers on the main thread during process startup. This call
        // therefore starts the core-only task flow without the host app calling init. Any failure
        // in that flow is swallowed inside initCore.
        SDKInitController.initCore(getContext());
        return false;
    }

    @Override
    public int delete(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable String selection, @android.support.annotation.Nullable String[] selectionArgs) {
        // The provider stores no data, so delete, insert, query, update and getType answer with 0
        // or null.
        return 0;
    }

    @android.support.annotation.Nullable
    @Override
    public String getType(@android.support.annotation.NonNull Uri uri) {
        return null;
    }

    @android.support.annotation.Nullable
    @Override
    public Uri insert(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentValues values) {
        return null;
    }

    @android.support.annotation.Nullable
    @Override
    public Cursor query(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable String[] projection, @android.support.annotation.Nullable String selection, @android.support.annotation.Nullable String[] selectionArgs, @android.support.annotation.Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentValues values, @android.support.annotation.Nullable String selection, @android.support.annotation.Nullable String[] selectionArgs) {
        return 0;
    }
}
