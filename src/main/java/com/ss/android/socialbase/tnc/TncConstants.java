/*
 * Holds fixed build settings and sentinel values for this package; the final class exposes only
 * compile-time constants.
 */
package com.ss.android.socialbase.tnc;

public final class TncConstants {
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_STRING = "";
    public static final int INVALID_VALUE = -1;
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.ss.android.socialbase.tnc";
    public static final String UPDATE_CHANNEL = "normal";
}
