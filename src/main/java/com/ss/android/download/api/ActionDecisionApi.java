/*
 * Combines seven boolean action queries with the seven unit-level queries inherited from
 * ActionUnitDecisionApi.
 */
package com.ss.android.download.api;

public interface ActionDecisionApi extends ActionUnitDecisionApi {

    boolean shouldBeginDownload();

    boolean shouldOpenWeb();

    boolean shouldOpenMarket();

    boolean shouldAppLink();

    boolean shouldPauseDownload();

    boolean shouldInstallApp();

    boolean shouldContinueDownload();
}
