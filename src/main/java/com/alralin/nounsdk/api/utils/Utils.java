/*
 * Holds one compile-time boolean constant, fixed at false.
 */
package com.alralin.nounsdk.api.utils;

public class Utils {
    public static final boolean IS_P = false;
}
