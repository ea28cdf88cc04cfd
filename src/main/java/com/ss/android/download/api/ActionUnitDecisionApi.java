/*
 * Declares seven boolean queries, one per action: begin, open web, open market, app link, pause,
 * install, continue.
 */
package com.ss.android.download.api;

public interface ActionUnitDecisionApi {

    boolean unitShouldBeginDownload();

    boolean unitShouldOpenWeb();

    boolean unitShouldOpenMarket();

    boolean unitShouldAppLink();

    boolean unitShouldPauseDownload();

    boolean unitShouldInstallApp();

    boolean unitShouldContinueDownload();

}
