/*
 * Initialises the Kuaishou SDK from an app id, app key and personalised-ads flag. init returns
 * early once the flag is set; otherwise it runs the SDK setup on a thread pool, which then posts
 * to the UI thread to set the flag. hasInitSuccess stays false until that UI-thread post has run.
 */
package app.ad.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.AdInitConfig;

public class KsInitializer {
  /**
   * Volatile so a write made on the UI thread is seen by readers on other threads.
   */
  private static volatile boolean initSuccess = false;

  public static void init(Context context, AdInitConfig initConfig) {
    logInit("startInit");
    if (initSuccess) {
      return;
    }
    CBThreadUtils.runOnThreadPool(new Runnable() {
      @Override
      public void run() {
        // 初始化快手 SDK
        SdkConfig config = new SdkConfig.Builder()
            .appId(initConfig.appId)
            .appKey(initConfig.appKey)
            .build();
        KsAdSDK.init(context, config);
        // 控制是否展示个性化广告
        KsAdSDK.setPersonalRecommend(initConfig.enabled);
        notifyInitSuccess();
      }
    });
  }

  private static void logInit(String msg) {
    AdLog.log("KSInit", "", msg);
  }

  public static void logMessage(String msg) {
    logInit(msg);
  }

  public static boolean hasInitSuccess() {
    logInit("hasInitSuccess = " + initSuccess);
    return initSuccess;
  }

  public static boolean setInitSuccess(boolean init) {
    // Returns the value just assigned.
    return initSuccess = init;
  }

  public static void notifyInitSuccess() {
    runInitSuccessOnUiThread();
  }

  private static void runInitSuccessOnUiThread() {
    CBThreadUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        logMessage("init success");
        setInitSuccess(true);
      }
    });
  }
}
