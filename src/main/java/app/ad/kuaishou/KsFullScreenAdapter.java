/*
 * Loads one Kuaishou full-screen video ad for a position id and exposes it to the bidding layer
 * through price, availability, bid-result and show hooks. startLoad stores the request, which is
 * later used for orientation, then asks the SDK load manager for ads. One SDK callback marks the
 * ad cached, another reports it loaded, and failures go to notifyLoadFailed. Each method that uses
 * the ad reads the field once into a local and only logs when it is null, so after destroy or a
 * failed load they do nothing. onActivity attaches a listener that forwards playback events to the
 * base class before showing.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Map;

import ad.bean.FullScreenAdRequest;
import ad.bidding.api.FullScreenAd;
import ad.network.AdErrorCode;

// 快手全屏广告
public class KsFullScreenAdapter extends FullScreenAd {
  /**
   * Set from request.adId in startLoad; it must be decimal digits because the scene parses it with
   * Long.parseLong.
   */
  private String posId;
  private KsFullScreenVideoAd fullScreenAd;
  // 横竖屏
  private FullScreenAdRequest request;

  private void log(String msg) {
    AdLog.log("KSFullScreenAd", posId, msg);
  }

  @Override
  public double getPrice() {
    double ecpm = 0;
    // Reads the field into a local so the null check and the call use the same reference.
    KsFullScreenVideoAd ksFullScreenVideoAd = fullScreenAd;
    if (ksFullScreenVideoAd != null) {
      ecpm = ksFullScreenVideoAd.getECPM();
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
    KsFullScreenVideoAd ksFullScreenVideoAd = fullScreenAd;
    if (ksFullScreenVideoAd != null) {
      // Ready only when an ad is held and the SDK reports it enabled; with no ad the result is
      // false.
      isReady = ksFullScreenVideoAd.isAdEnable();
    }
    log("isReady = " + isReady);
    return isReady;
  }

  @Override
  public void loadInternal(Context context, FullScreenAdRequest customAdRequest) {
    startLoad(context, customAdRequest);
  }

  @Override
  public void destroy() {
    log("onDestroy");
    // After this, isAvailable is false, getPrice is 0, and show and bid reporting only log.
    fullScreenAd = null;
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
    KsFullScreenVideoAd ksFullScreenVideoAd = fullScreenAd;
    if (ksFullScreenVideoAd != null) {
      if (isWin) {
        // On a win the reported bid is the clamped own price, truncated and lowered by one, so
        // 20.6 is sent as 19.
        ksFullScreenVideoAd.setBidEcpm(BidUtils.getWinEcpm(posId, getPrice()));
      } else {
        // On a loss the SDK gets the mapped reason code and the winner's truncated price, so a
        // low-price loss against 30.8 sends code 2 and winEcpm 30.
        ksFullScreenVideoAd.reportAdExposureFailed(BidUtils.getExposureFailCode(loseReason),
            BidUtils.getLoseReason(posId, winnerPrice));
      }
    } else {
      log("receiveBidResultInUIThread ksFullScreenVideoAd is null");
    }
  }

  @Override
  public void onActivity(Activity activity) {
    KsFullScreenVideoAd ksFullScreenVideoAd = fullScreenAd;
    if (ksFullScreenVideoAd != null) {
      log("showInUIThread");
      // Landscape only when a request was stored and it asks for landscape; otherwise false is
      // passed.
      KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
          .showLandscape(request != null && request.landscape)
          .build();
      // Each playback event maps to one base-class notification: click, close, play error, show,
      // complete and skip.
      ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
          new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
              log("onAdClicked");
              notifyClick();
            }

            @Override
            public void onPageDismiss() {
              log("onADClose");
              notifyClosed();
            }

            @Override
            public void onVideoPlayError(int params1, int params2) {
              log("onVideoPlayError params1 = " + params1 + "---params2 = " + params2);
              notifyError();
            }

            @Override
            public void onVideoPlayStart() {
              log("onADShow");
              notifyShow();
            }

            @Override
            public void onVideoPlayEnd() {
              log("onVideoComplete");
              notifyVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
              log("onSkippedVideo");
              notifySkipped();
            }
          });
      ksFullScreenVideoAd.showFullScreenVideoAd(activity, config);
    } else {
      log("showInUIThread error ksFullScreenVideoAd is null");
    }
  }

  public void startLoad(Context context, FullScreenAdRequest request) {
    // Both are stored before loading because logging, the scene id, bid reporting and show all
    // read them.
    this.posId = request.adId;
    this.request = request;
    KsLoadManager loadManager = KsAdSDK.getLoadManager();
    if (loadManager != null) {
      log("start load");
      // A non-numeric id makes Long.parseLong throw NumberFormatException, and this method does
      // not catch it.
      KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
      loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
          log("onError code = " + code + "---message = " + message);
          notifyLoadFailed(code, message);
        }

        @Override
        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
          log("onFullScreenVideoAdLoad list.size = " + (list == null ? 0 : list.size()));
          if (list != null && list.size() > 0) {
            // Only the first ad of the list is kept; any others are dropped.
            fullScreenAd = list.get(0);
            // This callback only marks the ad cached; notifyLoaded is called from
            // onFullScreenVideoResult.
            markCached();
          } else {
            AdErrorCode error = AdErrorCode.LOAD_ERROR;
            // The failure text is LOAD_ERROR's message with "no ad" appended directly, with no
            // separator.
            notifyLoadFailed(error.code, error.message + "no ad");
          }
        }

        @Override
        public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
          log("onFullScreenVideoResult list.size = " + (list == null ? 0 : list.size()));
          if (list != null && list.size() > 0) {
            // Stores the first ad again, so whichever of the two callbacks runs last decides which
            // ad is held.
            fullScreenAd = list.get(0);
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
