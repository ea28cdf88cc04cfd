/*
 * Acts as the entry-point INounSdk. init stores the config, sets the debug flag, app context and
 * NativeKV, then asks NounSdkInitHelper for the real implementation. When one is delivered, the
 * same config is passed to its init and the result is relayed through onNounSdkInitResult; a null
 * or placeholder delivery is reported as a class-load failure instead. nounService delegates to
 * mNounSdkImpl, which holds the EmptyNounSdk placeholder until an implementation is assigned.
 * reInitFallback repeats the delivery with the bundled classes after NounSdkInitHelper uninstalls
 * a blocked plugin version.
 */
package com.alralin.nounsdk.api.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.nativekv.NativeKV;
import com.alralin.nounsdk.api.INounService;
import com.alralin.nounsdk.api.NounErrorCode;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.Sdk;
import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.AssertHelper;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.utils.NounPropertiesUtils;

import org.jetbrains.annotations.Nullable;

public class NounSdkInstance implements INounSdk {

  /**
   * Cleared after the first result, so each listener passed to init hears at most one outcome.
   */
  public NounSDK.InitListener mInitListener = null;

  private Context mContext;
  private NounSdkConfig mConfig;

  public static final String TAG = "NounSdkInstance";

  private final Handler mHandler;
  public static class InnerHolder {
    @SuppressLint("StaticFieldLeak")
    private static final NounSdkInstance instance = new NounSdkInstance();

    private InnerHolder() {}
  }

  @Override
  public boolean isInitSuccess() {
    return false;
  }

  @Override
  public void registerInitListener(@Nullable NounSDK.InitListener initListener) { }

  public static NounSdkInstance getInstance() {
    return InnerHolder.instance;
  }

  private NounSdkInstance() {
    mHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void init(@NonNull NounSdkConfig config, NounSDK.InitListener initListener) {
    // A null config stops init here, before any state is stored.
    AssertHelper.throwNull(config, "context can not be null");
    this.mInitListener = initListener;
    this.mContext = config.getContext();
    this.mConfig = config;
    // The local-test property turns on debug logging and the plugin-load toast in
    // NounSdkInitHelper.
    NounLogger.DEBUG =
        NounPropertiesUtils.inst(config.getContext()).isLocalTest();
    ApiContext apiContext = ApiContext.INSTANCE;
    apiContext.setContext(mContext);
    apiContext.setAppid(config.getAppId());
    NounLogger.d(TAG, "start:");
    initComponent();

    // Delivery happens during this call when the bundled classes are used, or later on the UI
    // thread when it waits for the installed plugin.
    NounSdkInitHelper.getInstance().prepare(mContext, new NounSdkInitHelper.NounSdkPrepareListener() {
      @Override
      public void onPrepared(INounSdk nounSdkImpl) {
        // Event code 600 records elapsed time since init start, the start-to-privacy-confirm and
        // privacy-confirm-to-ad-finished spans, and the init count.
        if (nounSdkImpl == null || nounSdkImpl instanceof EmptyNounSdk) {
          NounLogger.d(TAG, "NounSdk impl is empty ");
          NounSDK sdk = NounSDK.INSTANCE;
          NounSdkApiReporter.getInstance().logEventSdkInit(Sdk.SDK_VERSION_NAME,
                  600,
                  "classloader",
                  SystemClock.elapsedRealtime() - sdk.getInitStartTimeStamp(),
                  sdk.getInitPrivacyConfirmTimeStamp() - sdk.getInitStartTimeStamp(),
                  sdk.getInitAdFinishedTimeStamp() - sdk.getInitPrivacyConfirmTimeStamp(),
                  sdk.getInitCount());
          onNounSdkInitResult(false, NounErrorCode.ERROR_CLASS_FAILED, "类加载失败");
          return;
        }
        NounLogger.d(TAG, "onprepared");
        // Assigned only on success, so after a failed delivery nounService keeps using the
        // previous implementation.
        mNounSdkImpl = nounSdkImpl;
        mNounSdkImpl.init(mConfig, new NounSDK.InitListener() {
          @Override
          public void onInitComplete(boolean isSuccess, int code, @Nullable String msg) {
            onNounSdkInitResult(isSuccess, code, msg);
          }
        });
      }
    });
  }

  private void initComponent() {
    // Initializes NativeKV only when it has no root directory yet, so repeated init calls leave an
    // existing setup untouched.
    if (NativeKV.getRootDir() == null) {
      NativeKV.initialize(mContext);
    }
  }

  public NounSdkConfig getConfig() {
    return this.mConfig;
  }

  /**
   * Volatile so an implementation assigned on the UI thread is seen by threads that call
   * nounService.
   */
  public volatile INounSdk mNounSdkImpl = EmptyNounSdk.INSTANCE;

  @Override
  public INounService nounService() {
    return mNounSdkImpl.nounService();
  }

  /**
   * A result that arrives after the listener was cleared, such as one from reInitFallback, is only
   * logged.
   */
  public void onNounSdkInitResult(boolean success, int code, String msg) {
    NounLogger.i(TAG, "start result = " + success + ", msg = " + msg);
    if (mInitListener != null) {
      mInitListener.onInitComplete(success, code, msg);
    }
    mInitListener = null;
  }

  /**
   * Called by NounSdkInitHelper when the loaded plugin version is on the block list.
   */
  public void reInitFallback() {
    NounLogger.d(TAG, "reStart: ");
    NounSdkInitHelper.getInstance().rePrepare(new NounSdkInitHelper.NounSdkPrepareListener() {
      @Override
      public void onPrepared(INounSdk nounSdkImpl) {
        // Assigned before the check, so a failed fallback leaves the placeholder in place rather
        // than the previous implementation. A null result is replaced by the placeholder.
        mNounSdkImpl = nounSdkImpl == null ? EmptyNounSdk.INSTANCE : nounSdkImpl;
        if (mNounSdkImpl instanceof EmptyNounSdk) {
          NounLogger.d(TAG, "NounSdk impl is empty ");
          NounSDK sdk = NounSDK.INSTANCE;
          NounSdkApiReporter.getInstance().logEventSdkInit(Sdk.SDK_VERSION_NAME, 600, "classloader",
                  SystemClock.elapsedRealtime() - sdk.getInitStartTimeStamp(),
                  sdk.getInitPrivacyConfirmTimeStamp() - sdk.getInitStartTimeStamp(),
                  sdk.getInitAdFinishedTimeStamp() - sdk.getInitPrivacyConfirmTimeStamp(),
                  sdk.getInitCount());
          onNounSdkInitResult(false, NounErrorCode.ERROR_CLASS_FAILED, "类加载失败");
          return;
        }
        mNounSdkImpl.init(mConfig, new NounSDK.InitListener() {
          @Override
          public void onInitComplete(boolean isSuccess, int code, @Nullable String msg) {
            onNounSdkInitResult(isSuccess, code, msg);
          }
        });
      }
    });
  }

}
