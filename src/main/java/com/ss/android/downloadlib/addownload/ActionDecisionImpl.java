/*
 * Turns the single checks of ActionUnitDecisionImpl into one answer per action, with a fixed
 * precedence: an installed app (app link) beats opening a market, which beats any web or download
 * answer. Download answers are false unless actionType is 2.
 */
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.ActionDecisionApi;

public class ActionDecisionImpl extends ActionUnitDecisionImpl implements ActionDecisionApi {

    public ActionDecisionImpl(CommonDownloadHandler handler, int actionType) {
        super(handler, actionType);
    }

    @Override
    public boolean shouldAppLink() {
        return unitShouldAppLink();
    }

    @Override
    public boolean shouldBeginDownload() {
        // For actionType 2 a needed download begins here only if the web check fails; otherwise
        // shouldOpenWeb claims it, so the two never both return true.
        if (unitShouldAppLink()) {
            return false;
        }
        if (unitShouldOpenMarket()) {
            return false;
        }
        if (actionType != 2) {
            return false;
        }
        return unitShouldBeginDownload() && !unitShouldOpenWeb();
    }

    @Override
    public boolean shouldContinueDownload() {
        if (unitShouldAppLink()) {
            return false;
        }
        if (unitShouldOpenMarket()) {
            return false;
        }
        if (actionType != 2) {
            return false;
        }
        // Continue applies only to an existing task: if a fresh download or web page is needed,
        // that answer wins instead.
        if (unitShouldBeginDownload() || unitShouldOpenWeb()) {
            return false;
        }
        return unitShouldContinueDownload();
    }

    @Override
    public boolean shouldInstallApp() {
        return unitShouldInstallApp();
    }

    @Override
    public boolean shouldOpenMarket() {
        return !unitShouldAppLink() && unitShouldOpenMarket();
    }

    @Override
    public boolean shouldOpenWeb() {
        if (unitShouldAppLink()) {
            return false;
        }
        // actionType 1 skips the market and download checks: the web opens whenever no install
        // view is due. Example: app not installed, install check false → true.
        if (actionType == 1) {
            return !unitShouldInstallApp();
        }
        if (unitShouldOpenMarket()) {
            return false;
        }
        return unitShouldBeginDownload() && unitShouldOpenWeb();
    }

    @Override
    public boolean shouldPauseDownload() {
        if (unitShouldAppLink()) {
            return false;
        }
        if (unitShouldOpenMarket()) {
            return false;
        }
        if (actionType != 2) {
            return false;
        }
        // Same gate as shouldContinueDownload; pausing then depends on ReverseWifiHelper judging
        // the current status.
        if (unitShouldBeginDownload() || unitShouldOpenWeb()) {
            return false;
        }
        return unitShouldPauseDownload();
    }
}
