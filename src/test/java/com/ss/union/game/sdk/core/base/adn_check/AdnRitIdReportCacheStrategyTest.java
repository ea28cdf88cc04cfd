package com.ss.union.game.sdk.core.base.adn_check;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetInfo;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetType;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdType;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.impl.AdnRitIdReportCacheStrategy;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A placement seen by the ad-network scan is reported once after a success, again after a failure. */
@RunWith(RobolectricTestRunner.class)
public class AdnRitIdReportCacheStrategyTest {

    private static RitIdCheckResult result(AdNetType net, AdType type, String rit) {
        RitIdCheckResult r = new RitIdCheckResult();
        r.adNetInfo = new AdNetInfo();
        r.adNetInfo.adnType = net;
        r.adType = type;
        r.ritId = rit;
        return r;
    }

    private static final class Counting implements IAdnCheckReport<RitIdCheckResult> {
        int calls;
        boolean succeed;

        @Override
        public void report(RitIdCheckResult result, AdnReportCallback callback) {
            calls++;
            if (succeed) {
                callback.onSuccess();
            } else {
                callback.onFailure(1, 2);
            }
        }
    }

    private static final AdnReportCallback NONE = new AdnReportCallback() {
        @Override
        public void onFailure(int code, int msg) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @Test
    public void successIsCachedPerNetworkTypeAndPlacement() {
        Counting inner = new Counting();
        inner.succeed = true;
        AdnRitIdReportCacheStrategy strategy = new AdnRitIdReportCacheStrategy(inner);
        strategy.report(result(AdNetType.GDT, AdType.reward, "123"), NONE);
        strategy.report(result(AdNetType.GDT, AdType.reward, "123"), NONE);
        assertEquals(1, inner.calls);
        strategy.report(result(AdNetType.GDT, AdType.banner, "123"), NONE);
        strategy.report(result(AdNetType.KS, AdType.reward, "123"), NONE);
        strategy.report(result(AdNetType.GDT, AdType.reward, "124"), NONE);
        assertEquals(4, inner.calls);
    }

    @Test
    public void failureIsReportedAgainNextTime() {
        Counting inner = new Counting();
        AdnRitIdReportCacheStrategy strategy = new AdnRitIdReportCacheStrategy(inner);
        strategy.report(result(AdNetType.Pangle, AdType.interstitialfull, "9"), NONE);
        strategy.report(result(AdNetType.Pangle, AdType.interstitialfull, "9"), NONE);
        assertEquals(2, inner.calls);
        inner.succeed = true;
        strategy.report(result(AdNetType.Pangle, AdType.interstitialfull, "9"), NONE);
        strategy.report(result(AdNetType.Pangle, AdType.interstitialfull, "9"), NONE);
        assertEquals(3, inner.calls);
    }
}
