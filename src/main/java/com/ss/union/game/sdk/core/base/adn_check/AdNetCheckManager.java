/*
 * Hooks each supported ad network SDK at startup so the game can check which ad placement ids it
 * requests. When the game option enables detection, init builds one reporting chain and gives the
 * same check callback to each of three network checkers, which then hook their SDKs. Every
 * placement a hook sees goes to CheckRitIdCallback, then through the caching reporter, which
 * passes placements not yet reported to the event reporter. ReportRitIdCallback logs the outcome
 * of each report. Hook failures are only logged and stop nothing.
 */
package com.ss.union.game.sdk.core.base.adn_check;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnCheckCallback;
import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.impl.AdnRitIdReportCacheStrategy;
import com.ss.union.game.sdk.core.base.adn_check.impl.AdnRitIdReportImpl;
import com.ss.union.game.sdk.core.base.adn_check.impl.GdtCheck;
import com.ss.union.game.sdk.core.base.adn_check.impl.KsCheck;
import com.ss.union.game.sdk.core.base.adn_check.impl.PangolinCheck;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheck;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 广告检测管理类
 */
public class AdNetCheckManager {

    //所有的检测实现类
    private static final List<IAdnCheck<RitIdCheckResult>> ritIdCheckImpl = new ArrayList<>();

    static {
        // Checkers are built once in the static initializer, and init hooks them in this list
        // order; every call to init hands a new callback chain to these same instances.
        ritIdCheckImpl.add(new PangolinCheck());
        ritIdCheckImpl.add(new GdtCheck());
        ritIdCheckImpl.add(new KsCheck());
    }

    /**
     * 初始化hook
     */
    public static void init() {
        // Returning here leaves every SDK unhooked, so no placement is checked or reported for the
        // rest of the run.
        if (!openAdnCheck()) {
            LogCoreUtils.log("Adn check is not enabled");
            return;
        }

        ReportRitIdCallback reportCallback = new ReportRitIdCallback();
        AdnRitIdReportImpl reporter = new AdnRitIdReportImpl();
        // The cache wrapper sits in front of the event reporter so a placement already reported
        // with success is not sent again; its cache lives only as long as this chain.
        AdnRitIdReportCacheStrategy cacheReporter = new AdnRitIdReportCacheStrategy(reporter);
        CheckRitIdCallback checkCallback = new CheckRitIdCallback(cacheReporter, reportCallback);

        //hook每个广告网
        for (IAdnCheck<RitIdCheckResult> check : ritIdCheckImpl) {
            check.hook(checkCallback);
        }
    }


    /**
     * 是否开启广告网络检测
     */
    private static boolean openAdnCheck() {
        return GameOptionConfig.GameOption.OtherConfig.enableAdnDetect();
    }

    /**
     * Adapts a checker's hook events to the reporter: results are passed on to be reported, while
     * errors are only logged.
     */
    public static class CheckRitIdCallback implements AdnCheckCallback<RitIdCheckResult> {
        private final IAdnCheckReport<RitIdCheckResult> reporter;
        private final AdnReportCallback adnReportCallback;

        public CheckRitIdCallback(IAdnCheckReport<RitIdCheckResult> reporter,
                                  AdnReportCallback adnReportCallback) {
            this.reporter = reporter;
            this.adnReportCallback = adnReportCallback;
        }

        @Override
        public void onFailure(String error) {
            LogCoreUtils.log(error);
        }

        @Override
        public void onSuccess(RitIdCheckResult result) {
            reporter.report(result, adnReportCallback);
        }
    }

    public static class ReportRitIdCallback implements AdnReportCallback {

        /**
         * The private constructor means only the enclosing manager creates instances.
         */
        private ReportRitIdCallback() {
        }

        @Override
        public void onFailure(int code, int msg) {
            LogCoreUtils.log("code = " + code + "message = " + msg);
        }

        @Override
        public void onSuccess() {
            LogCoreUtils.log("report ritId success");
        }
    }
}
