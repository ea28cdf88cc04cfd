package com.alralin.nounsdk.api;

/**
 * Version of the drama SDK's public API, reported with init events and sent in the common
 * request parameters.
 */
public final class Sdk {
    public static final int SDK_VERSION_CODE = 1036;
    public static final String SDK_VERSION_NAME = "1.0.3.6";

    private Sdk() {
    }
}
