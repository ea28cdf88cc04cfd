/*
 * Ad SDK flavours AdTypeUtils can report; NONE also means nothing detected.
 */
package com.alralin.nounsdk.api.utils;

public enum AdSdkType {
    OPPO,
    OPEN,
    NONE,
    OHAYOO,
    MEDIATION,
}
