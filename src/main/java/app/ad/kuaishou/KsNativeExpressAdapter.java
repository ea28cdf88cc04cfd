/*
 * Loads Kuaishou feed ads sized and counted by an AdSlotConfig and hands all returned ads to the
 * base class, each wrapped in a KsNativeExpressAdAdapter. Unlike the single-ad adapters, it keeps
 * no ad itself; only the position id is stored, for logging and the scene.
 */
package app.ad.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

import ad.bean.AdSlotConfig;
import ad.bidding.api.NativeExpressAd;
import ad.network.AdErrorCode;

// 快手模板渲染广告
public class KsNativeExpressAdapter extends NativeExpressAd {
  private String posId;

  private void log(String msg) {
    AdLog.log("KSNativeExpressAd", posId, msg);
  }

  private void logError(String msg, Throwable ex) {
    AdLog.logError("KSNativeExpressAd", posId, msg, ex);
  }

  @Override
  public void loadInternal(Context context, AdSlotConfig customAdRequest) {
    startLoad(context, customAdRequest);
  }

  public void startLoad(Context context, AdSlotConfig config) {
    this.posId = config.placementId;
    KsLoadManager loadManager = KsAdSDK.getLoadManager();
    if (loadManager != null) {
      log("start load");
      // Width, height and ad count come straight from the config; the id must be numeric for
      // Long.parseLong, which throws otherwise.
      KsScene scene = new KsScene.Builder(Long.parseLong(posId)).width(config.expectWidth)
          .height(config.expectHeight)
          .adNum(config.adCount)
          .build();
      loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
        @Override
        public void onError(int code, String message) {
          log("onError code = " + code + "---message = " + message);
          notifyLoadFailed(code, message);
        }

        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
          log("onADLoaded list.size = " + (list != null ? list.size() : 0));
          // A raw List, filled with one KsNativeExpressAdAdapter per returned ad.
          List results = new ArrayList<>();
          if (list != null) {
            for (int i = 0; i < list.size(); i++) {
              KsFeedAd ksFeedAd = list.get(i);
              // Each wrapper gets the position id plus the ad's index, so two ads for id 123
              // become 123_0 and 123_1.
              results.add(new KsNativeExpressAdAdapter(context, posId + "_" + i, ksFeedAd, config));
            }
            // An empty but non-null list still reports loaded, with an empty results list; only a
            // null list fails.
            notifyLoaded(results);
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
