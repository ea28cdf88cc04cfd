/*
 * Loads one Kuaishou interstitial ad for a slot id and exposes it to the bidding layer through
 * price, availability, bid-result and show hooks. startLoad stores the id, requests ads from the
 * SDK load manager, keeps the first ad and calls notifyLoaded, or reports a load failure. Each
 * method that uses the ad reads the field once into a local and only logs when it is null, so
 * after destroy they do nothing. On show, only click, close and show events reach the base class;
 * the other events only log.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Map;

import ad.bean.InterstitialAdRequest;
import ad.bidding.api.InterstitialAd;
import ad.network.AdErrorCode;

public class KsInterstitialAdapter extends InterstitialAd {
  /**
   * Slot id taken from request.adSlotId; it is parsed as a long for the scene, so it must be
   * numeric.
   */
  private String posId;
  private KsInterstitialAd interstitialAd;

  private void log(String msg) {
    AdLog.log("KSInterstitialAd", posId, msg);
  }

  @Override
  public double getPrice() {
    double ecpm = 0;
    KsInterstitialAd ksInterstitialAd = interstitialAd;
    if (ksInterstitialAd != null) {
      ecpm = ksInterstitialAd.getECPM();
    }
    log("getECPM = " + ecpm);
    if (ecpm < 0) { // 负数按 0 处理
      ecpm = 0;
    }
    return ecpm;
  }

  @Override
  public boolean isAvailable() {
    boolean isReady = false;
    KsInterstitialAd ksInterstitialAd = interstitialAd;
    if (ksInterstitialAd != null) {
      // Availability only checks that an ad is held; no SDK readiness check is made, unlike the
      // full-screen adapter.
      isReady = true;
    }
    log("isReady = " + isReady);
    return isReady;
  }

  @Override
  public void loadInternal(Context context, InterstitialAdRequest customAdRequest) {
    startLoad(context, customAdRequest);
  }

  @Override
  public void destroy() {
    log("onDestroy");
    // With the ad cleared, isAvailable is false, getPrice is 0, and bid reporting and show only
    // log.
    interstitialAd = null;
  }

  @Override
  public void pause() {
    log("onPause");
  }

  @Override
  public void resume() {
    log("onResume");
  }

  @Override
  public void onBidResult(boolean isWin, double winnerPrice, int loseReason,
      Map<String, Object> extraResultData) {
    log("receiveBidResult = " + isWin);
    KsInterstitialAd ksInterstitialAd = interstitialAd;
    if (ksInterstitialAd != null) {
      if (isWin) {
        // On a win the bid is the price truncated and lowered by one, so 8.2 is sent as 7, and a
        // price of 0.4 sends -1.
        ksInterstitialAd.setBidEcpm(BidUtils.getWinEcpm(posId, getPrice()));
      } else {
        // On a loss, a no-ad reason against a winner at 15.5 sends code 3 and winEcpm 15;
        // unmatched reasons send code 0.
        ksInterstitialAd.reportAdExposureFailed(BidUtils.getExposureFailCode(loseReason),
            BidUtils.getLoseReason(posId, winnerPrice));
      }
    } else {
      log("receiveBidResultInUIThread ksInterstitialAd is null");
    }
  }

  @Override
  public void onActivity(Activity activity) {
    KsInterstitialAd ksInterstitialAd = this.interstitialAd;
    if (ksInterstitialAd != null) {
      log("showInUIThread");
      // Default play config; unlike the full-screen adapter, no orientation is set.
      KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
      ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
          log("onAdClicked");
          notifyClick();
        }

        @Override
        public void onPageDismiss() {
          // Page dismiss and skip only log; closing is reported from onAdClosed.
          log("onPageDismiss");
        }

        @Override
        public void onSkippedAd() {
          log("onSkippedAd");
        }

        @Override
        public void onAdClosed() {
          log("onADClose");
          notifyClosed();
        }

        @Override
        public void onVideoPlayError(int params1, int params2) {
          // Playback errors are only logged; no error reaches the base class.
          log("onVideoPlayError params1 = " + params1 + "---params2 = " + params2);
        }

        @Override
        public void onVideoPlayStart() {
          log("onVideoPlayStart");
        }

        @Override
        public void onVideoPlayEnd() {
          log("onVideoComplete");
        }

        @Override
        public void onAdShow() {
          log("onADShow");
          notifyShow();
        }
      });
      ksInterstitialAd.showInterstitialAd(activity, config);
    } else {
      log("showInUIThread error ksInterstitialAd is null");
    }
  }

  public void startLoad(Context context, InterstitialAdRequest request) {
    this.posId = request.adSlotId;
    KsLoadManager loadManager = KsAdSDK.getLoadManager();
    if (loadManager != null) {
      log("start load");
      KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
      loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
        @Override
        public void onError(int code, String message) {
          log("onError code = " + code + "---message = " + message);
          notifyLoadFailed(code, message);
        }

        @Override
        public void onRequestResult(int num) {
          // The request count is only logged; success or failure comes from the other callbacks.
          log("onRequestResult num = " + num);
        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
          log("onInterstitialAdLoad list.size = " + (list == null ? 0 : list.size()));
          if (list != null && list.size() > 0) {
            // Only the first ad is kept; any others are dropped.
            interstitialAd = list.get(0);
            notifyLoaded();
          } else {
            AdErrorCode error = AdErrorCode.LOAD_ERROR;
            notifyLoadFailed(error.code, error.message + "no ad");
          }
        }
      });
    } else {
      // Without a load manager the load fails at once with LOAD_ERROR and no SDK request is made.
      log("loadInThread error loadManager is null");
      AdErrorCode error = AdErrorCode.LOAD_ERROR;
      notifyLoadFailed(error.code, error.message + "loadManager is null");
    }
  }
}
