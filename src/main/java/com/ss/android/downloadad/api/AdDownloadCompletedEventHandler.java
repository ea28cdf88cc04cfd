/*
 * Callback interface whose single method receives an int status value.
 */
package com.ss.android.downloadad.api;

public interface AdDownloadCompletedEventHandler {
    public void checkEventStatus(int status);
}
