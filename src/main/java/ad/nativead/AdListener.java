/*
 * Receives the mediation SDK's interstitial-full events for one shown ad and relays them to the
 * game's interaction callback. Open, left-application and reward-verify events are only logged.
 * Click, close, show, show failure, skip, video completion and video error are logged and then
 * handed to MainThread2.post as a task that holds this listener and reads its public fields when
 * it runs. InterstitialFullAdAdapter binds a new instance on each show, so the callback captured
 * is the one set at that moment.
 */
package ad.nativead;

import android.support.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class AdListener implements GMInterstitialFullAdListener {
    public final GMInterstitialFullAd ad;
    /**
     * May be null; every task that fires it checks first and only logs when it is absent.
     */
    public final LGMediationAdInterstitialFullAd.InteractionCallback callback;
    /**
     * Used only by EcpmFetchTask, either for the server eCPM request or for the local eCPM JSON.
     */
    public final InterstitialFullAdAdapter adapter;

    public AdListener(InterstitialFullAdAdapter adapter, GMInterstitialFullAd ad, LGMediationAdInterstitialFullAd.InteractionCallback callback) {
        this.adapter = adapter;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onAdLeftApplication() {
        AdLogger.log("onAdLeftApplication()");
    }

    @Override
    public void onAdOpened() {
        AdLogger.log("onAdOpened()");
    }

    @Override
    public void onInterstitialFullClick() {
        AdLogger.log("onInterstitialFullClick() click");
        MainThread2.post(new ClickTask(this));
    }

    @Override
    public void onInterstitialFullClosed() {
        AdLogger.log("onInterstitialFullClosed() close");
        MainThread2.post(new CloseTask(this));
    }

    @Override
    public void onInterstitialFullShow() {
        AdLogger.log("onInterstitialFullShow() show");
        // The show event goes through EcpmFetchTask, so the callback's onInterstitialFullShow
        // receives eCPM JSON, possibly only after a network round trip.
        MainThread2.post(new EcpmFetchTask(this));
    }

    @Override
    public void onInterstitialFullShowFail(@NonNull AdError adError) {
        AdLogger.log("onInterstitialFullShowFail() onInterstitialFullShowFail code = " + adError.code + "--message = " + adError.message);
        MainThread2.post(new ShowFailTask(this, adError));
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {
        AdLogger.log("onRewardVerify()");
    }

    @Override
    public void onSkippedVideo() {
        AdLogger.log("onSkippedVideo() skip");
        MainThread2.post(new SkipTask(this));
    }

    @Override
    public void onVideoComplete() {
        AdLogger.log("onVideoComplete() complete");
        MainThread2.post(new VideoCompleteTask(this));
    }

    @Override
    public void onVideoError() {
        AdLogger.log("onVideoError() error");
        MainThread2.post(new VideoErrorTask(this));
    }
}
