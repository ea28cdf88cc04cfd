/*
 * Serves as the native side of a JavaScript bridge: each method marked @BridgeMethod answers one
 * "ttcjpay.*" call from a web page. A call reads its named arguments and then acts on the host
 * page (AdHost), the current Activity, payment services looked up through CJPayServiceManager, the
 * EventTracker singleton or the EventBus. Results go back to the page through the AdSession passed
 * in, either at once or later from a service callback, and some calls never reply. Almost every
 * method ends by reporting the call name and its arguments through JsbReporter, using the host's
 * source, session id and page URL. The activity and host fields are shared by all calls and by
 * pending callbacks, and destroy() clears them, so nothing may call in after it.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.alralin.nounsdk.noun_lite.R;
import com.ss.android.caijing.galtanor.env.permission.BasePreLaunchMonitor;

import app.config.SettingsManager;
import galtanor.api.common.base.page.ActivityHelper;
import galtanor.api.common.base.page.event.AccountConflictEvent;
import galtanor.api.common.base.page.event.AuthOpenAccountEvent;
import galtanor.api.common.base.page.event.BindCardOpenAccountEvent;
import galtanor.api.common.base.page.event.BindNewCardEvent;
import galtanor.api.common.base.page.event.CardPasswordResetEvent;
import galtanor.api.common.base.page.event.CreditPayNotifyEvent;
import galtanor.api.common.base.page.event.DeductionPageOperationEvent;
import galtanor.api.common.base.page.event.FinishH5Event;
import galtanor.api.common.base.page.event.NationalitySelectedEvent;
import galtanor.api.common.base.page.event.OpenAccountEvent;
import galtanor.api.common.base.page.event.PayAfterUseEvent;
import galtanor.api.common.base.page.event.PayNewCardEvent;
import galtanor.api.common.base.page.event.ResetPasswordEvent;
import galtanor.api.common.base.page.event.ServiceResultEvent;
import galtanor.api.common.base.page.event.UnbindCardEvent;
import galtanor.api.common.base.page.event.UnionLoginFinishEvent;
import galtanor.api.common.base.page.event.VerifyTokenEvent;
import galtanor.api.common.base.util.PageRouter;
import galtanor.api.common.base.util.UrlChecker;
import wallet.webview.monitor.UrlWhitelistChecker;

import galtanor.sdk.base.core.annotation.BridgeArg;
import galtanor.sdk.base.core.annotation.BridgeMethod;
import galtanor.sdk.base.core.annotation.BridgeParamFlag;
import app.bridge.AdSession;
import galtanor.sdk.base.core.bridge.BridgeResult;
import event.bus.EventBus;
import app.ads.host.AdHost;
import galtanor.sdk.base.core.crypto.JsbCrypto;
import auth.event.AuthResultEvent;
import auth.event.AuthTokenEvent;
import app.monitor.AdConfig2;
import app.monitor.EventTracker;
import i.g.a.c.log.DiagnosticLog;
import galtanor.sdk.base.core.login.LoginCallback;
import i.g.a.c.callback.HttpClient;
import i.g.a.c.callback.StreamCallback;
import i.g.a.c.risk.MetaSecReporter;
import app.settings.ExperimentValue;
import app.settings.SettingsReader;
import app.util3.StringUtils;
import app.h5.timing.AdItem;
import app.h5.timing.H5InitTimeStatistics;
import galtanor.sdk.base.core.util.ActivityTransitions;
import app.pay.util.DisplayUtils;
import app.task.TaskExecutor;
import cashier.util.UrlConfig;
import app.webbridge.JsbReporter;
import app.webbridge.JsonCallback;
import app.webbridge.PrefetchManager;
import app.webbridge.RealNameCallbackHolder;
import app.webbridge.UrlParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one page. It holds no lock, and callbacks created here read the activity and
 * host fields at the moment they run, not at the moment the call was made.
 */
public class GaltaNorJsbHandler {

  /**
   * Supplies the source, session id and page URL for every JsbReporter report, plus the config
   * that payment calls pass along or copy.
   */
  public AdHost host;
  /**
   * Used to start screens and read resources. Several methods cast it to CJPayH5Activity, so those
   * calls expect the page to live in that activity type and throw ClassCastException otherwise.
   */
  public Activity activity;

  /**
   * Stores both references as given, without null checks. Later calls dereference host without
   * checking it.
   */
  public GaltaNorJsbHandler(Activity activity, AdHost adHost) {
    this.activity = activity;
    this.host = adHost;
  }

  /**
   * Drops both references. Bridge calls, or callbacks that read host or activity after this point,
   * get null; only the downloadFile reply checks activity before using it.
   */
  public void destroy() {
    this.activity = null;
    this.host = null;
  }

  /**
   * Acts only when id, merchant_id and app_id are all non-empty; uid and mid are only reported.
   * The JsbReporter report at the end runs for every call, including ones whose arguments were
   * empty.
   */
  @BridgeMethod(name = "ttcjpay.CJUIComponent")
  public void CJUIComponent(@BridgeArg(name = "id") String componentId,
      @BridgeArg(name = "merchant_id") String merchantId,
      @BridgeArg(name = "app_id") String appId,
      @BridgeArg(name = "uid") String uid,
      @BridgeArg(name = "mid") String mid) {
    if (!TextUtils.isEmpty(componentId) && !TextUtils.isEmpty(merchantId) && !TextUtils
        .isEmpty(appId)) {
      // The page's merchant and app ids are written onto the object returned by AdConfig2.copyOf,
      // not onto host.getConfig() itself, and only that object reaches the opened page.
      AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
      hostInfo.merchantId = merchantId;
      hostInfo.setAppId(appId);
      // "ResetPass" opens only when uid is non-empty, so an empty uid opens nothing. If the first
      // open throws, the catch tries the same call once more; a second exception leaves the method
      // and skips the report.
      if ("ResetPass".equals(componentId)) {
        try {
          if (!TextUtils.isEmpty(uid)) {
            openForgetPasswordPage(this.activity, hostInfo);
          }
        } catch (Exception e) {
          openForgetPasswordPage(this.activity, hostInfo);
        }
      } else if ("CardList".equals(componentId)) {
        try {
          openCardListPage(this.activity, hostInfo);
        } catch (Exception e) {
          openCardListPage(this.activity, hostInfo);
        }
      }
    }
    // Null arguments are stored as null values, so the report keeps the exact shape of the call.
    final Map<String, String> hashMap = new HashMap();
    hashMap.put("id", componentId);
    hashMap.put("merchant_id", merchantId);
    hashMap.put("app_id", appId);
    hashMap.put("uid", uid);
    hashMap.put("mid", mid);
    JsbReporter.reportInvoke(
        "ttcjpay.CJUIComponent",
            this.host.getSource(),
        JsbReporter.JsbEngine.Web, hashMap, this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Builds the page URL by plain concatenation without encoding. A null config gives empty ids,
   * and a null id on a non-null config is written as the text "null". For example, merchant "m1"
   * and app "a1" give base +
   * "/usercenter/bindphone/forgetPass?merchant_id=m1&app_id=a1&service=21".
   */
  private static void openForgetPasswordPage(Activity activity, AdConfig2 adConfig2) {
    String merchantId = adConfig2 != null ? adConfig2.merchantId : "";
    String appId = adConfig2 != null ? adConfig2.appId : "";
    String url = UrlConfig.getBaseUrl()
        + "/usercenter/bindphone/forgetPass?merchant_id=" + merchantId
        + "&app_id=" + appId + "&service=21";
    ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance()
        .getIService(ICJPayH5Service.class);
    // If no H5 service is registered the method returns quietly, and the page gets no sign that
    // nothing opened.
    if (h5Service != null) {
      h5Service
          .startH5(new H5ParamBuilder().setContext(activity).setUrl(url)
              .setTitle("")
              .setHostInfo(AdConfig2.toHostInfo(adConfig2)));
    }
  }

  /**
   * Same flow as the reset page with a different path and no service parameter. For example,
   * merchant "m1" and app "a1" give base + "/usercenter/cards?merchant_id=m1&app_id=a1".
   */
  private static void openCardListPage(Activity activity, AdConfig2 adConfig2) {
    String merchantId = adConfig2 != null ? adConfig2.merchantId : "";
    String appId = adConfig2 != null ? adConfig2.appId : "";
    String url =
        UrlConfig.getBaseUrl() + "/usercenter/cards?" + "merchant_id=" + merchantId + "&app_id=" + appId;
    ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance()
        .getIService(ICJPayH5Service.class);
    if (h5Service != null) {
      h5Service
          .startH5(new H5ParamBuilder().setContext(activity).setUrl(url)
              .setTitle("")
              .setHostInfo(AdConfig2.toHostInfo(adConfig2)));
    }
  }

  /**
   * Hands disable_animation to host.setMode unchanged. If a real-name password callback is
   * registered, it then receives SET_PASSWORD_CANCEL, so a flow waiting for a password result
   * learns that the page was closed.
   */
  @BridgeMethod(name = "ttcjpay.close")
  public void close(@BridgeArg(name = "disable_animation") int disableAnimation) {
    this.host.setMode(disableAnimation);
    if (RealNameCallbackHolder.getCallback() != null) {
      RealNameCallbackHolder.getCallback().onSetPasswordResult(
          TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
    }
    Map<String, String> params = new HashMap<>();
    params.put("disable_animation", String.valueOf(disableAnimation));
    JsbReporter.reportInvoke("ttcjpay.close", this.host.getSource(), JsbReporter.JsbEngine.Web, params,
        this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Takes no arguments and sends no reply. Its only effect is host.release() followed by the
   * report.
   */
  @BridgeMethod(name = "ttcjpay.disableHistory")
  public void disableHistory() {
    this.host.release();
    JsbReporter.reportInvoke("ttcjpay.disableHistory", this.host.getSource(), JsbReporter.JsbEngine.Web,
        null, this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Replies with device and app facts. A null AdConfig2.aid or did is sent as an empty string, and
   * the device id appears under both "device_id" and "did".
   */
  @BridgeMethod(name = "ttcjpay.deviceInfo")
  public void deviceInfo(@BridgeParamFlag AdSession adSession) {
    JSONObject jSONObject = new JSONObject();
    try {
      String aid = (AdConfig2.aid == null) ? "" : AdConfig2.aid;
      String deviceId = (AdConfig2.did == null) ? "" : AdConfig2.did;
      jSONObject.put("device_id", deviceId);
      jSONObject.put("did", deviceId);
      jSONObject.put("device_platform", "android");
      jSONObject.put("device_type", Build.MODEL);
      jSONObject.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
      jSONObject.put("os_version", Build.VERSION.RELEASE);
      jSONObject.put("ac", DisplayUtils.getNetworkType(AdConfig2.appContext));
      jSONObject.put("brand", Build.MANUFACTURER);
      // Width and height are joined with "*", so a 1080 by 2340 screen gives "1080*2340".
      jSONObject.put("resolution",
          DisplayUtils.getScreenWidth(this.activity) + "*" + DisplayUtils.getScreenHeight(this.activity));
      jSONObject.put("platform", "3");
      jSONObject.put("app_name", DisplayUtils.getAppName(this.activity));
      jSONObject.put("aid", aid);
      jSONObject.put("version_name", DisplayUtils.getAppVersion(this.activity));
      jSONObject.put("version_code", String.valueOf(DisplayUtils.getVersionCode(this.activity)));
      jSONObject.put("host", UrlConfig.getHost());
      // Risk-info entries are written last, so a risk key with the same name as a fixed key, such
      // as "aid", replaces the fixed value. Nothing is added when there is no config or no risk
      // info.
      if (this.host.getConfig() != null && this.host.getConfig().getRiskInfo() != null) {
        for (Map.Entry<String, String> entry : this.host.getConfig().getRiskInfo().entrySet()) {
          jSONObject.put(entry.getKey(), entry.getValue());
        }
      }
      adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
    } catch (JSONException e) {
      e.printStackTrace();
      // A JSONException from put makes the page receive a failure result instead of a partial
      // object. The report below is still sent.
      adSession.sendResult(BridgeResult.INSTANCE.fail());
    }
    Map<String, String> hashMap2 = new HashMap();
    JsbReporter.reportInvoke("ttcjpay.deviceInfo", this.host.getSource(),
        JsbReporter.JsbEngine.Web, hashMap2, this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Only the value 1 blocks screen capture. Every other value, including 0 and an argument left
   * out, allows it. The activity-level flag and the CJPayH5Activity flag are always set together.
   */
  @BridgeMethod(name = "ttcjpay.disallowCapture")
  public void disallowCapture(@BridgeArg(name = "disallow") int disallow) {
    if (disallow == 1) {
      ActivityHelper.disableCapture(this.activity);
      ((CJPayH5Activity) this.activity).setCaptureEnabled(false);
    } else {
      ActivityHelper.enableCapture(this.activity);
      ((CJPayH5Activity) this.activity).setCaptureEnabled(true);
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("disallow", String.valueOf(disallow));
    JsbReporter.reportInvoke("ttcjpay.disallowCapture",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Delegates to host.clearSession() and sends no reply to the page.
   */
  @BridgeMethod(name = "ttcjpay.showLoading")
  public void showLoading() {
    this.host.clearSession();
    JsbReporter.reportInvoke("ttcjpay.showLoading",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Delegates to host.show() and sends no reply to the page.
   */
  @BridgeMethod(name = "ttcjpay.hideLoading")
  public void hideLoading() {
    this.host.show();
    JsbReporter.reportInvoke("ttcjpay.hideLoading",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Delegates to host.hide() and reports an empty argument map.
   */
  @BridgeMethod(name = "ttcjpay.setVisible")
  public void setVisible() {
    this.host.hide();
    Map<String, String> hashMap2 = new HashMap();
    JsbReporter.reportInvoke("ttcjpay.setVisible", this.host.getSource(), JsbReporter.JsbEngine.Web,
        hashMap2, this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * host.buildParams turns title and subTitle into a map, and only its "code" and "message"
   * entries reach the page.
   */
  @BridgeMethod(name = "ttcjpay.setTitle")
  public void setTitle(@BridgeParamFlag AdSession adSession, @BridgeArg(name = "title") String title,
      @BridgeArg(name = "subTitle") String subTitle) {
    Map<String, String> hashMap2 = this.host.buildParams(title, subTitle);
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("code", hashMap2.get("code"));
      jSONObject.put("message", hashMap2.get("message"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
    Map<String, String> hashMap3 = new HashMap();
    hashMap3.put("title", title);
    hashMap3.put("subTitle", subTitle);
    JsbReporter.reportInvoke("ttcjpay.setTitle",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap3,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Passes the page-supplied id to host.setUrl unchanged.
   */
  @BridgeMethod(name = "ttcjpay.setWebviewInfo")
  public void setWebviewInfo(@BridgeArg(name = "id") String id) {
    this.host.setUrl(id);
    HashMap<String, String> hashMap = new HashMap();
    hashMap.put("id", id);
    JsbReporter.reportInvoke("ttcjpay.setWebviewInfo",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Delegates to host.finish().
   */
  @BridgeMethod(name = "ttcjpay.blockNativeBack")
  public void blockNativeBack() {
    this.host.finish();
    Map<String, String> hashMap = new HashMap();
    JsbReporter.reportInvoke("ttcjpay.blockNativeBack",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * All six arguments go to host.reportEvent unchanged. In the report below, the animation flag is
   * stored under the camel-case key "enableAnimation", not under its argument name.
   */
  @BridgeMethod(name = "ttcjpay.backBlock")
  public void backBlock(@BridgeArg(name = "title") String title,
      @BridgeArg(name = "context") String context,
      @BridgeArg(name = "policy") int policy,
      @BridgeArg(name = "confirm") String confirm,
      @BridgeArg(name = "cancel") String cancel,
      @BridgeArg(name = "enable_animation") String enableAnimation) {
    this.host.reportEvent(title, context, policy, confirm, cancel, enableAnimation);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("title", title);
    hashMap.put("context", context);
    hashMap.put("policy", String.valueOf(policy));
    hashMap.put("confirm", confirm);
    hashMap.put("cancel", cancel);
    hashMap.put("enableAnimation", enableAnimation);
    JsbReporter.reportInvoke("ttcjpay.backBlock",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * An empty method name skips everything except the report.
   */
  @BridgeMethod(name = "ttcjpay.callHostApp")
  public void callHostApp(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "method") String method,
      @BridgeArg(name = "data") String data) {
    if (!TextUtils.isEmpty(method)) {
      // Stores this session on the host before notifying, so an answer that arrives later from the
      // host side can be sent back to this page.
      this.host.setSession(adSession);
      HashMap<String, String> hashMap = new HashMap();
      hashMap.put("method", method);
      // "data" is added only when it is non-empty, so the EventTracker listener sees either one
      // key or two. Result code 114 is sent with the map.
      if (!TextUtils.isEmpty(data)) {
        hashMap.put("data", data);
      }
      EventTracker.getInstance().setResultCode(114).setCallbackInfo(hashMap).notifyResult();
    }
    Map<String, String> hashMap2 = new HashMap();
    hashMap2.put("method", method);
    hashMap2.put("data", data);
    JsbReporter.reportInvoke("ttcjpay.callHostApp",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap2,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Opens a further H5 page, taking one of two routes depending on whether host.isAllowed accepts
   * the URL.
   */
  @BridgeMethod(name = "ttcjpay.goH5")
  public void goH5(@BridgeArg(name = "title") String title,
      @BridgeArg(name = "url") String url,
      @BridgeArg(name = "hide_status_bar") String hideStatusBar,
      @BridgeArg(name = "background_color") String backgroundColor,
      @BridgeArg(name = "status_bar_text_style") String statusBarTextStyle,
      @BridgeArg(name = "back_button_color") String backButtonColor,
      @BridgeArg(name = "back_button_icon") String backButtonIcon,
      @BridgeArg(name = "title_text_color") String titleTextColor,
      @BridgeArg(name = "title_bar_bg_color") String titleBarBgColor,
      @BridgeArg(name = "hide_title_bar") String hideTitleBar,
      @BridgeArg(name = "canvas_mode") String canvasMode,
      @BridgeArg(name = "show_loading") int showLoading,
      @BridgeArg(name = "enable_font_scale") String enableFontScale) {
    String bgColor;
    String resolvedBackButtonColor;
    // A canvas_mode that is null or not numeric leaves 0, and in the allowed branch 0 means the
    // AdItem keeps its own value.
    int canvasModeInt = 0;
    try {
      canvasModeInt = Integer.parseInt(canvasMode);
    } catch (Exception ee) {
    }

    // Allowed URL: the AdItem starts from values parsed out of the URI, and each argument replaces
    // its field only when it is non-empty. The item then goes to host.onItemClick, and no new
    // activity is started here.
    if (this.host.isAllowed(url)) {
      Uri uri = Uri.parse(url);
      AdItem item = new AdItem(uri);
      item.title = (TextUtils.isEmpty(title)) ? item.title : title;
      item.hideStatusBar = (!TextUtils.isEmpty(hideStatusBar)) ? hideStatusBar : item.hideStatusBar;
      item.backgroundColor =
              (!TextUtils.isEmpty(backgroundColor)) ? backgroundColor : item.backgroundColor;
      item.statusBarTextStyle = (!TextUtils.isEmpty(statusBarTextStyle)) ? statusBarTextStyle
              : item.statusBarTextStyle;
      item.backButtonColor = (!TextUtils.isEmpty(backButtonColor)) ? backButtonColor : item.backButtonColor;
      item.backButtonIcon = (!TextUtils.isEmpty(backButtonIcon)) ? backButtonIcon : item.backButtonIcon;
      item.titleTextColor = (!TextUtils.isEmpty(titleTextColor)) ? titleTextColor : item.titleTextColor;
      item.titleBarBgColor = (!TextUtils.isEmpty(titleBarBgColor)) ? titleBarBgColor : item.titleBarBgColor;
      item.hideTitleBar = (!TextUtils.isEmpty(hideTitleBar)) ? hideTitleBar : item.hideTitleBar;
      item.canvasMode = (canvasModeInt == 0) ? item.canvasMode : canvasModeInt;
      item.showLoading = showLoading;
      // An empty enable_font_scale gives 1. A non-empty value must be an integer string: "2" gives
      // 2, while "abc" throws NumberFormatException out of the method and skips the report.
      item.enableFontScale = (!TextUtils.isEmpty(enableFontScale)) ? Integer.parseInt(enableFontScale)
              : 1;
      this.host.onItemClick(item);
      // Keeps the raw argument so the report shows what the page sent. The other branch turns an
      // empty value into "" first.
      resolvedBackButtonColor = backButtonColor;
    } else {
      // hideStatusBar is overwritten here, so the report below also shows the default "0".
      if (StringUtils.isEmpty(hideStatusBar)) {
        hideStatusBar = "0";
          }

      if (StringUtils.isEmpty(backgroundColor)) {
        bgColor = "";
      } else {
        bgColor = backgroundColor;
      }

      if (StringUtils.isEmpty(backButtonColor)) {
        resolvedBackButtonColor = "";
      } else {
        resolvedBackButtonColor = backButtonColor;
      }

      // URL not allowed: a blank AdItem is filled from the arguments as given, with only
      // hide_status_bar and the two colours given defaults. It opens in a new activity, not a
      // modal, with a right-side slide-in.
      AdItem item = new AdItem();
      item.url = url;
      item.title = title;
      item.hideStatusBar = hideStatusBar;
      item.backgroundColor = bgColor;
      item.statusBarTextStyle = statusBarTextStyle;
      item.backButtonColor = resolvedBackButtonColor;
      item.backButtonIcon = backButtonIcon;
      item.titleTextColor = titleTextColor;
      item.titleBarBgColor = titleBarBgColor;
      item.hideTitleBar = hideTitleBar;
      item.isModal = false;
      item.canvasMode = canvasModeInt;
      item.enableFontScale =
              !TextUtils.isEmpty(enableFontScale) ? Integer.parseInt(enableFontScale)
                      : 1;
      AdHost h5ContainerProxy = this.host;
      Intent intent = h5ContainerProxy.createIntent(item, h5ContainerProxy.getConfig());
      this.activity.startActivity(intent);
      ActivityTransitions.slideInFromRight(this.activity);
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("title", title);
    hashMap.put("url", url);
    hashMap.put("hide_status_bar", hideStatusBar);
    hashMap.put("status_bar_text_style", statusBarTextStyle);
    hashMap.put("back_button_color", resolvedBackButtonColor);
    hashMap.put("back_button_icon", backButtonIcon);
    hashMap.put("title_text_color", titleTextColor);
    hashMap.put("title_bar_bg_color", titleBarBgColor);
    hashMap.put("hide_title_bar", hideTitleBar);
    JsbReporter.reportInvoke("ttcjpay.goH5",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Opens a modal page. It follows the same two routes as goH5, split by host.isAllowed.
   */
  @BridgeMethod(name = "ttcjpay.CJModalView")
  public void CJModalView(@BridgeArg(name = "url") String url,
      @BridgeArg(name = "enable_animation") int enableAnimation,
      @BridgeArg(name = "fullpage") int fullpage,
      @BridgeArg(name = "background_color") String backgroundColor,
      @BridgeArg(name = "show_loading") int showLoading) {
    if (this.host.isAllowed(url)) {
      // Any exception in the allowed route is swallowed, so the page learns nothing and the report
      // below still runs.
      try {
        Uri uri = Uri.parse(url);
        AdItem item = new AdItem(uri);
        item.enableAnimation = enableAnimation;
        item.fullPage = fullpage;
        item.backgroundColor =
                (!TextUtils.isEmpty(backgroundColor)) ? backgroundColor : item.backgroundColor;
        item.showLoading = showLoading;
        this.host.onItemClick(item);
      } catch (Exception ee) {
      }
    } else {
      if (StringUtils.isEmpty(url)) {
        url = "";
      }
      // Animation is applied only when enable_animation is exactly 1.
      boolean animate = enableAnimation == 1;

      if (StringUtils.isEmpty(backgroundColor)) {
        backgroundColor = "";
      }

      AdItem item = new AdItem();
      item.enableAnimation = enableAnimation;
      item.url = url;
      item.fullPage = fullpage;
      item.backgroundColor = backgroundColor;
      item.showLoading = showLoading;
      // In this branch the background colour is set again to "" a few lines below, so the launched
      // item always carries an empty colour. The normalized argument reaches only the report.
      item.isModal = true;
      item.title = null;
      item.hideTitleBar = "0";
      item.hideStatusBar = "0";
      item.backgroundColor = "";
      item.backButtonColor = "";
      // Nothing is launched while the activity is finishing or gone. UrlParams.appendParams adds
      // the fullpage value to the URL before the intent is built.
      if (DisplayUtils.isActivityAlive(this.activity)) {
        item.url = UrlParams.appendParams(url, item.fullPage);
        AdHost h5ContainerProxy = this.host;
        Intent intent = h5ContainerProxy.createIntent(item, h5ContainerProxy.getConfig());
        this.activity.startActivity(intent);
        if (animate) {
          Activity activity = this.activity;
          if (activity instanceof Activity) {
            // fullpage 0 or 2 slides in from the bottom, 1 slides in from the right, and any other
            // value starts the page with no transition call.
            int fullpageR = item.fullPage;
            if (fullpageR != 0) {
              if (fullpageR == 1) {
                ActivityTransitions.slideInFromRight(activity);
              } else if (fullpageR == 2) {
                ActivityTransitions.slideInFromBottom(activity);
              }
            } else {
              ActivityTransitions.slideInFromBottom(activity);
            }
          }
        }
      }
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("url", url);
    hashMap.put("enable_animation", String.valueOf(enableAnimation));
    hashMap.put("fullpage", String.valueOf(fullpage));
    hashMap.put("background_color", backgroundColor);
    hashMap.put("show_loading", String.valueOf(showLoading));
    JsbReporter.reportInvoke("ttcjpay.CJModalView",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Starts a silent login through the login service. Both LoginCallback instances are empty, so
   * this call never replies to the page.
   */
  @BridgeMethod(name = "ttcjpay.loginAPI")
  public void loginAPI(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "merchant_id") String merchantId,
      @BridgeArg(name = "app_id") String appId,
      @BridgeArg(name = "tagAid") String tagAid,
      @BridgeArg(name = "loginMode") String loginMode,
      @BridgeArg(name = "loginExt") String loginExt,
      @BridgeArg(name = "track_base_params") String trackBaseParams) {
    String page = "";
    String tag = "";
    // page and tag default to "" when track_base_params is not valid JSON or lacks those keys.
    try {
      JSONObject jSONObject = new JSONObject(trackBaseParams);
      page = jSONObject.optString("page", "");
      tag = jSONObject.optString("tag", "");
    } catch (JSONException e) {
    }
    ICJPayLoginService iGaltaNorLoginService = (ICJPayLoginService) CJPayServiceManager.getInstance()
        .getIService(ICJPayLoginService.class);
    // Without a login service the method returns early, before the report.
    if (iGaltaNorLoginService == null) {
      return;
    }
    // senselessCheckAndLogin is chosen when tagAid is empty, loginMode is empty or loginExt is
    // null. An empty but non-null loginExt still takes the senselessLogin branch when the other
    // two are set.
    if (TextUtils.isEmpty(tagAid) || TextUtils.isEmpty(loginMode) || loginExt == null) {
      iGaltaNorLoginService.senselessCheckAndLogin(
          this.activity,
          merchantId,
          appId,
          AdConfig2.did,
          AdConfig2.aid,
          page,
          "H5",
          tag,
          new LoginCallback() {

          });
    } else {
      iGaltaNorLoginService.senselessLogin(
          this.activity,
          merchantId,
          appId,
          AdConfig2.did,
          AdConfig2.aid,
          tagAid,
          loginMode,
          loginExt,
          page,
          "H5",
          tag,
          new LoginCallback() {

          });
    }
    HashMap<String, String> hashMap = new HashMap();
    hashMap.put("merchant_id", merchantId);
    hashMap.put("app_id", appId);
    hashMap.put("tagAid", tagAid);
    hashMap.put("loginMode", loginMode);
    hashMap.put("loginExt", loginExt);
    hashMap.put("track_base_params", trackBaseParams);
    JsbReporter.reportInvoke("ttcjpay.loginAPI",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * type "card" uses rule, and "id_card" uses compress_size. Any other type starts nothing and the
   * page gets no reply; only the report is sent.
   */
  @BridgeMethod(name = "ttcjpay.ocr")
  public void ocr(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "type") String type, @BridgeArg(name = "merchant_id") String merchantId,
      @BridgeArg(name = "app_id") String appId, @BridgeArg(name = "rule") String rule,
      @BridgeArg(name = "compress_size") int compressSize,
      @BridgeArg(name = "track_base_param") String trackBaseParam) {
    if ("card".equals(type)) {
      startCardOcr(adSession, merchantId, appId, rule, trackBaseParam);
    } else if ("id_card".equals(type)) {
      startIdCardOcr(adSession, merchantId, appId, compressSize, trackBaseParam);
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("type", type);
    hashMap.put("merchant_id", merchantId);
    hashMap.put("app_id", appId);
    hashMap.put("rule", rule);
    hashMap.put("track_base_param", trackBaseParam);
    JsbReporter.reportInvoke("ttcjpay.ocr",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Returns quietly when no OCR service is registered. The config's risk info is passed as a JSON
   * string shaped like {"risk_str":{...}}.
   */
  private void startCardOcr(final AdSession adSession,
      String merchantId,
      String appId,
      String rule,
      String trackBaseParam) {
    ICJPayOCRService iGaltaNorOCRService = (ICJPayOCRService) CJPayServiceManager.getInstance()
        .getIService(ICJPayOCRService.class);
    if (iGaltaNorOCRService == null) {
      return;
    }
    Map<String, String> riskInfo = null;
    if (this.host.getConfig() != null) {
      riskInfo = this.host.getConfig().getRiskInfo();
    }
    try {
      JSONObject riskParams = new JSONObject();
      riskParams.put("risk_str", new JSONObject(riskInfo));
      iGaltaNorOCRService.startOCR(this.activity, merchantId, appId, rule, trackBaseParam, riskParams.toString(),
          AdConfig2.Companion.toOcrParams(this.host.getConfig()),
          new ICJPayServiceRetCallBack() {
            // The service reply's "type" chooses the result code: "0" sends code 0 with the
            // recognised data and cropped image, "1" and "2" send only their code. In every case
            // the page's "type" field carries card_input_type. Any other type, or unparseable
            // JSON, sends nothing.
            @Override
            public void onResult(String resultStr, byte[] bArr) {
              try {
                JSONObject jSONObject = new JSONObject(resultStr);
                String type = jSONObject.optString("type");
                String result = jSONObject.optString("result");
                String cropped_img = jSONObject.optString("cropped_img");
                int cardInputType = jSONObject.optInt("card_input_type");
                JSONObject jSONObject2 = new JSONObject();
                if ("0".equals(type)) {
                  jSONObject2.put("code", 0);
                  jSONObject2.put("data", result);
                  jSONObject2.put("cropped_img", cropped_img);
                  jSONObject2.put("type", cardInputType);
                  adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject2));
                } else if ("1".equals(type)) {
                  jSONObject2.put("code", 1);
                  jSONObject2.put("type", cardInputType);
                  adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject2));
                } else if ("2".equals(type)) {
                  jSONObject2.put("code", 2);
                  jSONObject2.put("type", cardInputType);
                  adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject2));
                }
              } catch (Exception ee) {
              }
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same setup as the card scan, but the result string itself is the outcome code instead of a
   * JSON object.
   */
  private void startIdCardOcr(final AdSession adSession,
      String merchantId,
      String appId,
      int compressSize,
      String trackBaseParam) {
    ICJPayOCRService iGaltaNorOCRService = (ICJPayOCRService) CJPayServiceManager.getInstance()
        .getIService(ICJPayOCRService.class);
    if (iGaltaNorOCRService == null) {
      return;
    }
    Map<String, String> riskInfo = null;
    if (this.host.getConfig() != null) {
      riskInfo = this.host.getConfig().getRiskInfo();
    }
    try {
      JSONObject riskParams = new JSONObject();
      riskParams.put("risk_str", new JSONObject(riskInfo));
      iGaltaNorOCRService
          .startOCRForIdCard(this.activity, merchantId, appId, compressSize, trackBaseParam, riskParams.toString(),
              AdConfig2.Companion.toOcrParams(this.host.getConfig()),
              new ICJPayServiceRetCallBack() {
                @Override
                public void onResult(String resultStr, byte[] bArr) {
                  try {
                    JSONObject jSONObject = new JSONObject();
                    // The case labels are the hash codes of "0", "1" and "3", and equals confirms
                    // the string. "0" maps to 0, "1" to 1 and "3" to 3. Any other string, such as
                    // "2", leaves c at 65535, so an empty object is sent as success. A null result
                    // throws inside the try and no reply is sent.
                    char c = 65535;
                    switch (resultStr.hashCode()) {
                      case 48:
                        if (resultStr.equals("0")) {
                          c = 0;
                        }
                        break;
                      case 49:
                        if (resultStr.equals("1")) {
                          c = 1;
                        }
                        break;
                      case 51:
                        if (resultStr.equals("3")) {
                          c = 2;
                        }
                        break;
                    }
                    switch (c) {
                      case 0:
                        jSONObject.put("code", 0);
                        break;
                      case 1:
                        jSONObject.put("code", 1);
                        break;
                      case 2:
                        jSONObject.put("code", 3);
                        break;
                    }
                    adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
                  } catch (Exception ee) {
                  }
                }
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * data must be a JSON object that contains an sdk_info object. A missing sdk_info throws
   * NullPointerException, which the JSONException catch does not handle. The whole object is sent
   * to the third-party payment service under a "data" key.
   */
  @BridgeMethod(name = "ttcjpay.pay")
  public void pay(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "data") String data) {
    try {
      JSONObject jSONObject = new JSONObject(data);
      String optString = jSONObject.optJSONObject("sdk_info").optString("appid");
      JSONObject jSONObject2 = new JSONObject();
      jSONObject2.put("data", jSONObject);
      if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class)
          != null) {
        ((ICJPayThirdPartyPaymentService) CJPayServiceManager.getInstance()
            .getIService(ICJPayThirdPartyPaymentService.class))
            .executePay(this.activity, optString, jSONObject2,
                new ICJPayBasisPaymentService.OnPayResultCallback() {
                  // The three outcome callbacks only store the code in EventTracker and reuse its
                  // current callback info. They never call notifyResult, and the page hears
                  // nothing from them.
                  @Override
                  public void onCancel(int cancelCode) {
                    EventTracker.getInstance()
                        .setResultCode(cancelCode)
                        .setCallbackInfo(EventTracker.getInstance().getPayResult()
                            .getCallBackInfo());
                  }

                  @Override
                  public void onSuccess(int statusCode) {
                    EventTracker.getInstance()
                        .setResultCode(statusCode)
                        .setCallbackInfo(EventTracker.getInstance().getPayResult()
                            .getCallBackInfo());
                  }

                  @Override
                  public void onFailure(int failureCode) {
                    EventTracker.getInstance()
                        .setResultCode(failureCode)
                        .setCallbackInfo(EventTracker.getInstance().getPayResult()
                            .getCallBackInfo());
                  }

                  @Override
                  public void onEvent(String event, String params) {
                  }

                  @Override
                  public void onDisplayCMBEnterToast(Context context, String message) {
                    DisplayUtils.showToast(context, message);
                  }

                  @Override
                  public void onShowErrorInfo(Context context, String message) {
                    DisplayUtils.showErrorToast(context, message, -1);
                  }
                },
                new ICJPayBasisPaymentService.OnResultCallback() {
                  // The page's reply comes only from this second callback, which forwards whatever
                  // JSON the service returns.
                  @Override
                  public void onResult(JSONObject jSONObject) {
                    adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
                  }
                });
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("data", data);
    JsbReporter.reportInvoke("ttcjpay.pay",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * With no integrated counter service the method returns before the report and the page gets no
   * reply.
   */
  @BridgeMethod(name = "ttcjpay.payInfo")
  public void payInfo(@BridgeParamFlag AdSession adSession) {
    ICJPayIntegratedCounterService iGaltaNorIntegratedCounterService = (ICJPayIntegratedCounterService) CJPayServiceManager
        .getInstance().getIService(ICJPayIntegratedCounterService.class);
    if (iGaltaNorIntegratedCounterService == null) {
      return;
    }
    CJPayProcessInfoBean processInfo = iGaltaNorIntegratedCounterService.getProcessInfo();
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("process_id", processInfo.processId);
      jSONObject.put("create_time", processInfo.createTime);
      // process_info is the process info string Base64-encoded, so its raw text is never sent as
      // is.
      jSONObject.put("process_info",
          Base64.encodeToString(processInfo.processInfo.getBytes(), 10));
      if (adSession != null) {
        adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JsbReporter.reportInvoke("ttcjpay.payInfo",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null, this.host.getSessionId(),
            this.host.getPageUrl());
  }

  /**
   * Returns without a report when EventTracker has no pay service. The request is tagged "from_h5"
   * and carries pay params derived from the host config.
   */
  @BridgeMethod(name = "ttcjpay.ttpay")
  public void ttpay(@BridgeParamFlag @NonNull final AdSession adSession,
      @BridgeArg(name = "sdk_info") String sdkInfo, @BridgeArg(name = "ext") String ext,
      @BridgeArg(name = "service") int service, @BridgeArg(name = "sub_way") String subWay,
      @BridgeArg(name = "referer") String referer) {
    if (EventTracker.getInstance().getPayService() == null) {
      return;
    }
    EventTracker.getInstance().getPayService().pay(adSession.getActivity(), sdkInfo, service, subWay, referer, ext,
        "from_h5",
        AdConfig2.Companion.toPayParams(this.host.getConfig()), new IGeneralPay.IGeneralPayCallback() {
          // The reply always carries the service's code, with its text under "msg". onPayFinished
          // runs after the reply on both the success and failure paths.
          @Override
          public void onResult(int code, String jsonStr) {
            try {
              JSONObject jSONObject = new JSONObject();
              jSONObject.put("code", code);
              jSONObject.put("msg", jsonStr);
              adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
            } catch (Exception jSONException) {
              adSession.sendResult(BridgeResult.INSTANCE.fail());
            }
            EventTracker.getInstance().onPayFinished();
          }
        });
    Map<String, String> hashMap = new HashMap();
    hashMap.put("sdk_info", sdkInfo);
    hashMap.put("ext", ext);
    hashMap.put("service", String.valueOf(service));
    hashMap.put("sub_way", subWay);
    hashMap.put("referer", referer);
    JsbReporter.reportInvoke("ttcjpay.ttpay",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Stores the session on the host and then notifies EventTracker with code 108. The page gets no
   * immediate reply; any answer must come back through the stored session.
   */
  @BridgeMethod(name = "ttcjpay.login")
  public void login(@BridgeParamFlag AdSession adSession) {
    this.host.setSession(adSession);
    EventTracker.getInstance().setResultCode(108).notifyResult();
    JsbReporter.reportInvoke("ttcjpay.login",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null, this.host.getSessionId(),
            this.host.getPageUrl());
  }

  /**
   * An empty service forwards response, sign and sign_type as the tracker's callback info. Service
   * "60" with data maps the order status to a tracker result code without notifying.
   */
  @BridgeMethod(name = "ttcjpay.goMerchant")
  public void goMerchant(@BridgeArg(name = "service") String service,
      @BridgeArg(name = "data") String dataStr,
      @BridgeArg(name = "response") String response,
      @BridgeArg(name = "sign") String sign, @BridgeArg(name = "sign_type") String signType) {
    String status;
    boolean isThrowServerError = StringUtils.isEmpty(service);
    if (isThrowServerError) {
      Map<String, String> params = new HashMap<>();
      params.put("response", response);
      params.put("sign", sign);
      params.put("sign_type", signType);
      sendCallbackToHost(params);
    } else if ("60".equals(service) && !TextUtils.isEmpty(dataStr)) {
      try {
        JSONObject jsonData = new JSONObject(dataStr);
        status = jsonData.optString("status");
        // For example, {"status":"PROCESSING"} sets 201, "SUCCESS" sets 200 and "FAIL" sets 202.
        // An unknown status or invalid JSON leaves the current code unchanged.
        switch (status) {
          case "INIT":
          case "CLOSED":
          case "REEXCHANGE":
          case "FAIL":
          case "TIMEOUT":
            EventTracker.getInstance().setResultCode(202);
            break;
          case "REVIEWING":
          case "PROCESSING":
            EventTracker.getInstance().setResultCode(201);
            break;
          case "SUCCESS":
            EventTracker.getInstance().setResultCode(200);
            break;
          default:
            break;
        }
      } catch (JSONException j_e) {
        j_e.printStackTrace();
      }
    }
    ((CJPayH5Activity) this.activity).setBackClosesPage(true);
    ((CJPayH5Activity) this.activity).onBackPressed();
    // The page is always left by making back close it and pressing back, whatever service was
    // given. This requires a CJPayH5Activity.
    Map<String, String> hashMap = new HashMap();
    hashMap.put("service", service);
    hashMap.put("data", dataStr);
    hashMap.put("response", response);
    hashMap.put("sign", sign);
    hashMap.put("sign_type", signType);
    JsbReporter.reportInvoke("ttcjpay.goMerchant",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Applies the same service and status handling as goMerchant but keeps the page open. No
   * notifyResult is sent, so the code is only stored.
   */
  @BridgeMethod(name = "ttcjpay.notifyOrderResult")
  public void notifyOrderResult(@BridgeArg(name = "service") String service,
      @BridgeArg(name = "data") String dataStr,
      @BridgeArg(name = "response") String response,
      @BridgeArg(name = "sign") String sign, @BridgeArg(name = "sign_type") String signType) {
    String status;
    if (TextUtils.isEmpty(service)) {
      Map<String, String> params = new HashMap<>();
      params.put("response", response);
      params.put("sign", sign);
      params.put("sign_type", signType);
      sendCallbackToHost(params);
    } else if ("60".equals(service) && !TextUtils.isEmpty(dataStr)) {
      try {
        JSONObject jsonData = new JSONObject(dataStr);
        status = jsonData.optString("status");
        switch (status) {
          case "INIT":
          case "CLOSED":
          case "REEXCHANGE":
          case "FAIL":
          case "TIMEOUT":
            EventTracker.getInstance().setResultCode(202);
            break;
          case "REVIEWING":
          case "PROCESSING":
            EventTracker.getInstance().setResultCode(201);
            break;
          case "SUCCESS":
            EventTracker.getInstance().setResultCode(200);
            break;
          default:
            break;
        }
      } catch (JSONException j_e) {
        j_e.printStackTrace();
      }
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("service", service);
    hashMap.put("data", dataStr);
    hashMap.put("response", response);
    hashMap.put("sign", sign);
    hashMap.put("sign_type", signType);
    JsbReporter.reportInvoke("ttcjpay.notifyOrderResult",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Replaces only the tracker's callback info. The result code is left as it was and nothing is
   * notified.
   */
  public void sendCallbackToHost(Map<String, String> params) {
    EventTracker.getInstance().setCallbackInfo(params);
  }

  /**
   * The report is sent only after a successful reply, so an exception skips both.
   */
  @BridgeMethod(name = "ttcjpay.vipInfo")
  public void vipInfo(@BridgeParamFlag @NonNull AdSession adSession) {
    try {
      JSONObject jSONObject = new JSONObject();
      jSONObject.put("is_vip", SettingsManager.getInstance().isVip());
      adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      JsbReporter.reportInvoke("ttcjpay.vipInfo",
          this.host.getSource(), JsbReporter.JsbEngine.Web, null,
              this.host.getSessionId(), this.host.getPageUrl());
    } catch (Exception ee) {
    }
  }

  /**
   * Opens the page only when both goto_type and url are non-empty. PageRouter receives the host
   * config unchanged.
   */
  @BridgeMethod(name = "ttcjpay.openPage")
  public void openPage(@BridgeArg(name = "goto_type") String gotoType,
      @BridgeArg(name = "url") String url) {
    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gotoType) && !TextUtils.isEmpty(url)) {
      PageRouter.open(this.activity, gotoType, url, this.host.getConfig());
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("goto_type", gotoType);
    hashMap.put("url", url);
    JsbReporter.reportInvoke("ttcjpay.openPage",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.goMyBankCard")
  public void goMyBankCard(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "params") String params) {
    // An empty params string skips everything except the report.
    if (!TextUtils.isEmpty(params)) {
      try {
        // Each top-level key becomes a string entry via optString, so 5 becomes "5" and a nested
        // object becomes its JSON text.
        Map hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject(params);
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
          String str2 = (String) keys.next();
          hashMap.put(str2, jSONObject.optString(str2));
        }
        AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
        hostInfo.update(hashMap);
        // Without an activity, extra params or risk info, result code 112 is notified and the bank
        // card page is not opened. A missing service fails silently.
        if (this.activity == null || hostInfo.getExtraParams() == null || hostInfo.getRiskInfo() == null) {
          EventTracker.getInstance().setResultCode(112).notifyResult();
        } else {
          ICJPayFrontMyBankCardService iGaltaNorFrontMyBankCardService = (ICJPayFrontMyBankCardService) CJPayServiceManager
              .getInstance().getIService(ICJPayFrontMyBankCardService.class);
          if (iGaltaNorFrontMyBankCardService != null) {
            iGaltaNorFrontMyBankCardService
                .startFrontMyBankCard(this.activity, AdConfig2.toHostInfo(hostInfo));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Map<String, String> hashMap2 = new HashMap();
    hashMap2.put("params", params);
    JsbReporter.reportInvoke("ttcjpay.goMyBankCard",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap2,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.goRecharge")
  public void goRecharge(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "params") String params) {
    // Same flattening as the bank card call. The merged object starts the recharge flow, or
    // notifies code 112 when a required part is missing.
    if (!TextUtils.isEmpty(params)) {
      try {
        Map hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject(params);
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
          String str2 = (String) keys.next();
          hashMap.put(str2, jSONObject.optString(str2));
        }
        AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
        hostInfo.update(hashMap);
        if (this.activity == null || hostInfo.getExtraParams() == null || hostInfo.getRiskInfo() == null) {
          EventTracker.getInstance().setResultCode(112).notifyResult();
        } else {
          ICJPayRechargeService iGaltaNorRechargeService = (ICJPayRechargeService) CJPayServiceManager
              .getInstance().getIService(ICJPayRechargeService.class);
          if (iGaltaNorRechargeService != null) {
            iGaltaNorRechargeService
                .startGaltaNorRechargeActivity(this.activity, AdConfig2.toHostInfo(hostInfo));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Map<String, String> hashMap2 = new HashMap();
    hashMap2.put("params", params);
    JsbReporter.reportInvoke("ttcjpay.goRecharge",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap2,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.goWithdraw")
  public void goWithdraw(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "params") String params) {
    // Same flattening and checks as the recharge call, but it starts the withdraw flow.
    if (!TextUtils.isEmpty(params)) {
      try {
        Map hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject(params);
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
          String str2 = (String) keys.next();
          hashMap.put(str2, jSONObject.optString(str2));
        }
        AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
        hostInfo.update(hashMap);
        if (this.activity == null || hostInfo.getExtraParams() == null || hostInfo.getRiskInfo() == null) {
          EventTracker.getInstance().setResultCode(112).notifyResult();
        } else {
          ICJPayWithdrawService iGaltaNorWithdrawService = (ICJPayWithdrawService) CJPayServiceManager
              .getInstance().getIService(ICJPayWithdrawService.class);
          if (iGaltaNorWithdrawService != null) {
            iGaltaNorWithdrawService
                .startGaltaNorWithdrawActivity(this.activity, AdConfig2.toHostInfo(hostInfo));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Map<String, String> hashMap2 = new HashMap();
    hashMap2.put("params", params);
    JsbReporter.reportInvoke("ttcjpay.goWithdraw",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap2,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.goSettings")
  public void goSettings() {
    // Opens the system settings screen by its intent action. The page gets no reply.
    this.activity.startActivity(new Intent("android.settings.SETTINGS"));
    JsbReporter.reportInvoke("ttcjpay.goSettings",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.closeWebview")
  public void closeWebview(@BridgeArg(name = "id") String id) {
    // id must be a JSON array of strings, for example ["a","b"] gives [a, b]. Invalid JSON gives
    // an empty list, and a non-string element stops the loop, keeping the elements before it.
    // host.setTags receives whatever was collected.
    List arrayList = new ArrayList();
    try {
      JSONArray jSONArray = new JSONArray(id);
      for (int i = 0; i < jSONArray.length(); i++) {
        arrayList.add((String) jSONArray.get(i));
      }
    } catch (Exception ee) {
    }
    this.host.setTags(arrayList);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("id", id);
    JsbReporter.reportInvoke("ttcjpay.closeWebview",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.sendLog")
  public void sendLog(@BridgeArg(name = "event") String event,
      @BridgeArg(name = "params") String params) {
    // An empty event skips tracking but is still reported. Invalid params JSON is printed and
    // nothing is tracked.
    if (!TextUtils.isEmpty(event)) {
      try {
        JSONObject jSONObject = new JSONObject(params);
        // An exposure event with libraraExperimentKey loads that setting and returns early, so no
        // tracker event and no report are sent for it.
        if (TextUtils.equals(event, "exposureLibraExperiment")) {
          if (jSONObject.has("libraExperimentKey")) {
            String experimentKey = jSONObject.get("libraExperimentKey").toString();
            SettingsReader.loadSetting(experimentKey);
            return;
          }
        }
        EventTracker.getInstance().track(event, jSONObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("event", event);
    hashMap.put("params", params);
    JsbReporter.reportInvoke("ttcjpay.sendLog",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.sendMonitor")
  public void sendMonitor(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "event") String event,
      @BridgeArg(name = "params") String params,
      @BridgeArg(name = "category") String category,
      @BridgeArg(name = "metric") String metric) {
    // Only category is parsed and sent to monitorEvent. params and metric appear only in the
    // report, and a parse failure is swallowed.
    try {
      JSONObject jSONObject = new JSONObject(category);
      EventTracker.getInstance().monitorEvent(event, jSONObject, null, null);
    } catch (Exception ee) {
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("event", event);
    hashMap.put("params", params);
    hashMap.put("category", category);
    hashMap.put("metric", metric);
    JsbReporter.reportInvoke("ttcjpay.sendMonitor",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Fails at once when there is no H5 service or the URL is empty. Otherwise the session is
   * registered under "ttcjpay.facepp" so the result can be sent back later, and this call sends no
   * reply itself.
   */
  @BridgeMethod(name = "ttcjpay.facepp")
  public void facepp(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "url") String url,
      @BridgeArg(name = "return_url") String returnRrl) {
    ICJPayH5Service iGaltaNorH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance()
        .getIService(ICJPayH5Service.class);
    if (iGaltaNorH5Service == null || TextUtils.isEmpty(url)) {
      adSession.sendResult(BridgeResult.INSTANCE.fail());
    } else {
      FaceCallbackRegistry.INSTANCE.register("ttcjpay.facepp", adSession);
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("return_url", returnRrl);
      // The new page is started from the session's activity, with history disabled and return_url
      // passed as an extend parameter. Its title comes from a string resource read through
      // this.activity.
      iGaltaNorH5Service.startH5(
          new H5ParamBuilder()
              .setContext(adSession.getActivity())
              .setUrl(url).setTitle(this.activity.getString(R.string.cj_pay_face_check))
              .setDisableH5History(true)
              .setEnterFrom("face_plus_from_h5").setExtendParams(hashMap));
    }
    Map<String, String> hashMap2 = new HashMap();
    hashMap2.put("url", url);
    hashMap2.put("return_url", returnRrl);
    JsbReporter.reportInvoke("ttcjpay.facepp",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap2,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * The same four-entry map goes to both startFaceLive and the report.
   */
  @BridgeMethod(name = "ttcjpay.faceVerification")
  public void faceVerification(@BridgeParamFlag final AdSession adSession,
      @BridgeArg(name = "scene") String scene,
      @BridgeArg(name = "ticket") String ticket,
      @BridgeArg(name = "mode") String mode,
      @BridgeArg(name = "cert_app_id") String certAppId) {
    Map<String, String> hashMap = new HashMap();
    hashMap.put("scene", scene);
    hashMap.put("ticket", ticket);
    hashMap.put("mode", mode);
    hashMap.put("cert_app_id", certAppId);
    TTCJPayDoFaceLive.TTCJPayFaceLiveCallback faceLiveCallback =
        new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
          @Override
          public void onResult(JSONObject result) {
            JSONObject jSONObject = new JSONObject();
            try {
              // The reply has code, errMsg, ticket and faceData, which is jsonData.sdk_data or "".
              // If building it throws, the partly filled object is still sent as success.
              int errorCode = result.optInt("errorCode");
              String errorMsg = result.optString("errorMsg");
              jSONObject.put("code", errorCode);
              jSONObject.put("errMsg", errorMsg);
              jSONObject.put("ticket", result.optString("ticket"));
              jSONObject.put("faceData",
                  result.has("jsonData") ? result.optJSONObject("jsonData").optString("sdk_data") : "");
              HashMap<String, String> resultParams = new HashMap<>();
              resultParams.put("code", String.valueOf(errorCode));
              resultParams.put("errMsg", errorMsg);
              // Sends a second report for the result. It reads host when the callback runs, which
              // may be after destroy().
              JsbReporter.reportInvoke("face_check_result",
                  host.getSource(), JsbReporter.JsbEngine.Web, resultParams,
                      host.getSessionId(), host.getPageUrl());
            } catch (Exception ee) {
            }
            adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
          }
        };
    EventTracker.getInstance().startFaceLive(adSession.getActivity(), hashMap, faceLiveCallback);
    JsbReporter.reportInvoke("ttcjpay.faceVerification",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.prefetchData")
  public void prefetchData(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "path") String path) {
    ((CJPayH5Activity) this.activity).setPrefetchKey("galtanor_h5" + path);
    Uri uri = Uri.parse(((CJPayH5Activity) this.activity).getPageUrl());
    // When the page URL has no host, nothing is fetched and the page gets no reply.
    if (!TextUtils.isEmpty(uri.getHost())) {
      PrefetchManager.fetchPrefetched("galtanor_h5", path, uri.getHost(), new JsonCallback() {
        @Override
        public void onResult(@Nullable JSONObject json) {
          // A missing prefetched result becomes an error JSON for the path, still sent as success,
          // so the page must check the body itself.
          if (json == null) {
            adSession.sendResult(BridgeResult.INSTANCE.success(HttpClient.toErrorJson(path)));
          } else {
            adSession.sendResult(BridgeResult.INSTANCE.success(json));
          }
        }
      });
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("path", path);
    JsbReporter.reportInvoke("ttcjpay.prefetchData",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Makes an HTTP request for the page. A URL that is not a network URL gets an error JSON sent as
   * success.
   */
  @BridgeMethod(name = "ttcjpay.request")
  public void request(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "url") String url,
      @BridgeArg(name = "method") String method,
      @BridgeArg(name = "dataType") String dataType,
      @BridgeArg(name = "params") String params,
      @BridgeArg(name = "header") String header) {
    if (URLUtil.isNetworkUrl(url)) {
      try {
        // params and header must both be JSON object strings. A null or invalid value lands in the
        // catch, and the page gets no reply.
        JSONObject jSONObject = new JSONObject(params);
        JSONObject jSONObject2 = new JSONObject(header);
        Map hashMap = new HashMap();
        Map<String, String> map = new HashMap();
        // Both the success and failure callbacks send a success result, so the page tells them
        // apart only by the JSON body.
        i.g.a.c.callback.JsonCallback requestCallback = new i.g.a.c.callback.JsonCallback() {
          @Override
          public void onSuccess(JSONObject json) {
            adSession.sendResult(BridgeResult.INSTANCE.success(json));
          }

          @Override
          public void onFailure(JSONObject json) {
            adSession.sendResult(BridgeResult.INSTANCE.success(json));
          }
        };
        copyJsonToMap(hashMap, jSONObject2);
        copyJsonToMap(map, jSONObject);
        // The fixed headers are added after the page's headers are copied, so "x-from", "X-TT-ENV"
        // and, for whitelisted URLs only, "Cookie" replace page-supplied headers with exactly the
        // same names.
        if (UrlWhitelistChecker.isAllowedUrl(url)) {
          hashMap.put("Cookie", UrlConfig.getCookie());
        }
        hashMap.put("x-from", "H5");
        if (!TextUtils.isEmpty(AdConfig2.ttEnv)) {
          hashMap.put("X-TT-ENV", AdConfig2.ttEnv);
        }
        // GET sends no body parameters. POST sends the raw params string when dataType is exactly
        // "JSON", and the flattened map otherwise. Any other method sends nothing and leaves the
        // page without a reply.
        if ("get".equalsIgnoreCase(method)) {
          HttpClient.get(url, null, hashMap, requestCallback);
        } else if ("post".equalsIgnoreCase(method)) {
          if (TextUtils.equals("JSON", dataType)) {
            HttpClient.postJson(url, null, hashMap, params, requestCallback);
          } else {
            HttpClient.post(url, map, hashMap, requestCallback);
          }

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      adSession.sendResult(BridgeResult.INSTANCE.success(HttpClient.toErrorJson(url)));
    }
    Map<String, String> hashMap2 = new HashMap();
    hashMap2.put("url", url);
    hashMap2.put("method", method);
    hashMap2.put("dataType", dataType);
    hashMap2.put("params", params);
    hashMap2.put("header", header);
    JsbReporter.reportInvoke("ttcjpay.request",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap2,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.requestWXH5Payment")
  public void requestWXH5Payment(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "url") String url,
      @BridgeArg(name = "referer") String referer) {
    // Both url and referer are needed. The redirect is appended with "&", so url is expected to
    // already carry a query string.
    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(referer)) {
      String payUrl = url + "&redirect_url=" + URLEncoder.encode(referer + "/ttcjpay/wxh5pay/result");
      ICJPayH5Service iGaltaNorH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance()
          .getIService(ICJPayH5Service.class);
      if (iGaltaNorH5Service != null) {
        // The page opens in a transparent activity with its web view hidden. The session is then
        // kept on the current activity, even if no H5 service was found, so a later result can
        // reply to this call.
        iGaltaNorH5Service.startH5(new H5ParamBuilder().setContext(this.activity).setUrl(payUrl)
            .setNeedTransparentActivity(true)
            .setScreenType(0).setReferer(referer).setHideWebView(Boolean.TRUE)
            .setNavigationBarColor("")
            .setHostInfo(AdConfig2.toHostInfo(this.host.getConfig())));
      }
      ((CJPayH5Activity) this.activity).wxH5PaySession = adSession;
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("url", url);
    hashMap.put("referer", referer);
    JsbReporter.reportInvoke("ttcjpay.requestWXH5Payment",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.sendDeviceInfo")
  public void sendDeviceInfo(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "scene") String scene) {
    // Passes the scene straight to MetaSecReporter and sends no reply.
    MetaSecReporter.report(scene);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("scene", scene);
    JsbReporter.reportInvoke("ttcjpay.sendDeviceInfo",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.alog")
  public void writeAlog(@BridgeArg(name = "level") String level,
      @BridgeArg(name = "tag") String tag,
      @BridgeArg(name = "log") String log) {
    // The third argument tells the logger whether tag is empty. level must be non-null, because a
    // string switch on null throws before anything is logged.
    boolean isEmpty = TextUtils.isEmpty(tag);
    // Only the exact strings "INFO", "WARN" and "ERROR" choose those levels. Lower case or unknown
    // values are logged as debug.
    switch (level) {
      case "INFO":
        DiagnosticLog.infoWithTag(tag, log, isEmpty);
        break;
      case "WARN":
        DiagnosticLog.warn(tag, log, isEmpty);
        break;
      case "ERROR":
        DiagnosticLog.errorWithTag(tag, log, isEmpty);
        break;
      default:
        DiagnosticLog.debugWithTag(tag, log, isEmpty);
        break;
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("tag", tag);
    hashMap.put("log", log);
    hashMap.put("level", level);
    JsbReporter.reportInvoke("ttcjpay.alog",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.sendNotification")
  public void sendNotification(@BridgeArg(name = "data") String data,
      @BridgeArg(name = "type") String type) {
    // The event is always posted on the bus. The tracker's notification observer is called only
    // when one is set.
    EventBus.instance.post(new AuthResultEvent(data, type));
    if (EventTracker.getInstance().getNotificationObserver() != null) {
      EventTracker.getInstance().getNotificationObserver().onNotification(data, type);
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("data", data);
    hashMap.put("type", type);
    JsbReporter.reportInvoke("ttcjpay.sendNotification",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.sendPageStatus")
  public void sendPageStatus(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "code") int code, @BridgeArg(name = "url") String url,
      @BridgeArg(name = "err_msg") String errMsg) {
    // code, url and err_msg go to host.setResult unchanged, and no reply is sent.
    this.host.setResult(code, url, errMsg);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("code", String.valueOf(code));
    hashMap.put("url", url);
    hashMap.put("err_msg", errMsg);
    JsbReporter.reportInvoke("ttcjpay.sendPageStatus",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.decrypt")
  public void decrypt(@BridgeParamFlag final AdSession adSession,
      @BridgeArg(name = "data") final String data) {
    // The work is posted to the main thread, so the report below is sent before decryption runs
    // and the reply arrives asynchronously.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // Empty data means no reply at all.
        if (TextUtils.isEmpty(data)) {
          return;
        }
        // Maps the URL-safe Base64 characters back to the standard alphabet before decrypting.
        String normalized = data.replace('-', '+').replace('_', '/');
        String decrypted = JsbCrypto.decrypt(normalized, "jsb", "jsb");
        JSONObject jSONObject = new JSONObject();
        try {
          // An empty result gives code 1 with value "", and a non-empty result gives code 0 with
          // the plain text.
          jSONObject.put("code", TextUtils.isEmpty(decrypted) ? 1 : 0);
          JSONObject jSONObject2 = new JSONObject();
          jSONObject2.put("value", !TextUtils.isEmpty(decrypted) ? decrypted : "");
          jSONObject.put("data", jSONObject2);
          adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
    HashMap<String, String> hashMap = new HashMap();
    JsbReporter.reportInvoke("ttcjpay.decrypt",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.encrypt")
  public void encrypt(@BridgeParamFlag final AdSession adSession,
      @BridgeArg(name = "data") final String data,
      @BridgeArg(name = "public_key") final String publicKey, @BridgeArg(name = "isec_key") final String isecKey) {
    // Runs on the main thread after the call returns, like decrypt.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (TextUtils.isEmpty(data)) {
          return;
        }
        // JsbCrypto.useIsec() decides whether isec_key or public_key is used. Empty data or an
        // empty result returns without any reply.
        String encrypted = JsbCrypto.encrypt(data, JsbCrypto.useIsec() ? isecKey : publicKey, "jsb", "");
        if (TextUtils.isEmpty(encrypted)) {
          return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
          jSONObject.put("code", encrypted.isEmpty() ? 1 : 0);
          // The reply also carries the crypto config version beside the encrypted value.
          jSONObject.put("version", JsbCrypto.config.version());
          JSONObject jSONObject2 = new JSONObject();
          jSONObject2.put("value", !TextUtils.isEmpty(encrypted) ? encrypted : "");
          jSONObject.put("data", jSONObject2);
          adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
    HashMap<String, String> hashMap = new HashMap();
    JsbReporter.reportInvoke("ttcjpay.encrypt",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.uploadMedia")
  public void uploadMedia(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "file_path") String filePath,
      @BridgeArg(name = "header") String header, @BridgeArg(name = "params") String params,
      @BridgeArg(name = "public_key") String publicKey, @BridgeArg(name = "isec_key") String isecKey,
      @BridgeArg(name = "compress_limit", defaultInt = 2147483647) int compressLimit,
      @BridgeArg(name = "url") String url) {
    // Delegates to MediaPicker, which owns the reply. compress_limit defaults to Integer.MAX_VALUE
    // when the page leaves it out. isec_key is passed on but not reported.
    MediaPicker.INSTANCE
        .saveImage(adSession, filePath, header, params, publicKey, isecKey, compressLimit, url);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("file_path", filePath);
    hashMap.put("header", header);
    hashMap.put("params", params);
    hashMap.put("public_key", publicKey);
    hashMap.put("compress_limit", String.valueOf(compressLimit));
    hashMap.put("url", url);
    JsbReporter.reportInvoke("ttcjpay.uploadMedia",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.supportFile")
  public void supportFile(@BridgeParamFlag AdSession adSession) {
    JSONObject jSONObject = new JSONObject();
    try {
      // Always replies with code 0 and has no other effect.
      jSONObject.put("code", 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
    JsbReporter.reportInvoke("ttcjpay.supportFile",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null, this.host.getSessionId(),
            this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.chooseMedia")
  public void chooseMedia(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "camera_type") String cameraType,
      @BridgeArg(name = "source_type") String sourceType,
      @BridgeArg(name = "compress_size") int compressSize,
      @BridgeArg(name = "save_to_dcim") String saveToDcim) {
    // MediaPicker owns the reply. The report includes only the camera and source types.
    MediaPicker.INSTANCE.openMediaChooser(adSession, cameraType, sourceType, compressSize, saveToDcim);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("camera_type", cameraType);
    hashMap.put("source_type", sourceType);
    JsbReporter.reportInvoke("ttcjpay.chooseMedia",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.getH5InitTime")
  public void getH5InitTime(@BridgeParamFlag @NonNull AdSession adSession) {
    try {
      JSONObject jSONObject = new JSONObject();
      // Sends the host's H5 timing values under the key names the page expects. Any exception
      // skips both the reply and the report.
      H5InitTimeStatistics state = this.host.getState();
      jSONObject.put("time", state.getInitTime());
      jSONObject.put("timestamp", state.startTime);
      jSONObject.put("timestamp_on_create", state.domReadyTime);
      jSONObject.put("timestamp_load_url", state.endTime);
      jSONObject.put("timestamp_load_resource", state.loadEndTime);
      jSONObject.put("timestamp_on_page_started", state.readyTime);
      adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      JsbReporter.reportInvoke("ttcjpay.getH5InitTime",
          this.host.getSource(), JsbReporter.JsbEngine.Web, null, this.host.getSessionId(),
              this.host.getPageUrl());
    } catch (Exception ee) {
    }
  }

  @BridgeMethod(name = "ttcjpay.authAlipay")
  public void authAlipay(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "infoStr") String infoStr) {
    // Fails at once when the auth service is missing or infoStr is empty; otherwise the reply
    // comes from the service callback.
    DiagnosticLog.info("authAlipay", "jsb call authAlipay");
    if (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class) != null
        && !TextUtils.isEmpty(infoStr)) {
      ((ICJPayAlipayAuthService) CJPayServiceManager.getInstance()
          .getIService(ICJPayAliPaymentService.class))
          .authAlipay(adSession.getActivity(), infoStr, true,
              new TTCJPayAlipayAuthCallback() {
                @Override
                public void onAuthResult(Map<String, String> map) {
                  JSONObject jsonObject = new JSONObject();
                  try {
                    // Each entry of the result map becomes a top-level JSON field. A failed put
                    // turns the whole reply into a failure.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                      jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    DiagnosticLog
                        .info("authAlipay", "jsb result: " + jsonObject.toString());
                    adSession.sendResult(BridgeResult.INSTANCE.success(jsonObject));
                  } catch (JSONException e) {
                    e.printStackTrace();
                    DiagnosticLog.info("authAlipay", "jsb failed");
                    adSession.sendResult(BridgeResult.INSTANCE.fail());
                  }
                }
              });
    } else {
      DiagnosticLog.info("authAlipay", "jsb can't trigger");
      adSession.sendResult(BridgeResult.INSTANCE.fail());
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("infoStr", infoStr);
    JsbReporter.reportInvoke("ttcjpay.authAlipay",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Works only when the real-name auth service exists; otherwise the page gets no reply but the
   * call is still reported. The auth service receives camel-case keys.
   */
  @BridgeMethod(name = "ttcjpay.CJAuth")
  public void cjAuth(@BridgeParamFlag @NonNull final AdSession adSession,
      @BridgeArg(name = "app_id") @NonNull String appId,
      @BridgeArg(name = "merchant_id") @NonNull String merchantId,
      @BridgeArg(name = "log_data") @NonNull String logData,
      @BridgeArg(name = "theme") @NonNull String theme,
      @BridgeArg(name = "scene") @NonNull String scene,
      @BridgeArg(name = "style") @NonNull String style) {
    if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
      JSONObject jSONObject = new JSONObject();
      try {
        jSONObject.put("merchantId", merchantId).put("appId", appId).put("theme", theme)
            .put("scene", scene).put("style", style);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
      hostInfo.merchantId = merchantId;
      hostInfo.setAppId(appId);
      ((ICJPayRealNameAuthService) CJPayServiceManager.getInstance()
          .getIService(ICJPayRealNameAuthService.class))
          .startGaltaNorRealNameAuthActivity(adSession.getActivity(), jSONObject.toString(), logData,
              new TTCJPayRealNameAuthCallback() {
                @Override
                public void onAuthResult(TTCJPayRealNameAuthCallback.AuthResult result) {
                  int code;
                  // Maps the auth outcome to a code: success 0, error 1, cancel 2, logged-out
                  // account 3, already authorised 4, no real name 5, query error 6, anything else
                  // -1.
                  switch (result) {
                    case AUTH_SUCCESS:
                      code = 0;
                      break;
                    case AUTH_ERROR:
                      code = 1;
                      break;
                    case AUTH_CANCEL:
                      code = 2;
                      break;
                    case LOGOUT_ACCOUNT:
                      code = 3;
                      break;
                    case AUTHORIZED:
                      code = 4;
                      break;
                    case WITHOUT_REAL_NAME:
                      code = 5;
                      break;
                    case QUERY_AUTH_INFO_ERROR:
                      code = 6;
                      break;
                    default:
                      code = -1;
                      break;
                  }
                  JSONObject resultJson = new JSONObject();
                  try {
                    resultJson.put("code", code);
                    adSession.sendResult(BridgeResult.INSTANCE.success(resultJson));
                  } catch (Exception e) {
                    e.printStackTrace();
                    adSession.sendResult(BridgeResult.INSTANCE.fail());
                  }
                }
              }, AdConfig2.toHostInfo(hostInfo));
    }
    // style is passed to the service but left out of this report.
    Map<String, String> hashMap = new HashMap();
    hashMap.put("app_id", appId);
    hashMap.put("merchant_id", merchantId);
    hashMap.put("log_data", logData);
    hashMap.put("theme", theme);
    hashMap.put("scene", scene);
    JsbReporter.reportInvoke("ttcjpay.CJAuth",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.isAppInstalled")
  public void isAppInstalled(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "open_url") String openUrl) {
    // An empty open_url fails. Otherwise a fixed default package is checked unless open_url equals
    // one of the two scheme literals exactly, so a longer URL with a matching prefix still checks
    // the default.
    if (!TextUtils.isEmpty(openUrl)) {
      String packageName = "com.eg.android.AlipayGphone";
      if (TextUtils.equals("weixin://", openUrl)) {
        packageName = "com.tencent.mm";
      } else if (TextUtils.equals("cmbmobilebank://", openUrl)) {
        packageName = "cmb.pb";
      }
      boolean isInstallApk = DisplayUtils.isAppInstalled(
          this.activity, packageName);
      JSONObject jSONObject = new JSONObject();
      try {
        // Installed is sent as 1 or 0, not as a boolean.
        jSONObject.put("installed", isInstallApk ? 1 : 0);
        adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      adSession.sendResult(BridgeResult.INSTANCE.fail());
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("open_url", openUrl);
    JsbReporter.reportInvoke("ttcjpay.isAppInstalled",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Follows the same logic as isAppInstalled under another bridge name, so a change to the
   * scheme-to-package mapping has to be made in both places.
   */
  @BridgeMethod(name = "ttcjpay.checkAppInstalled")
  public void checkAppInstalled(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "open_url") String openUrl) {
    if (!TextUtils.isEmpty(openUrl)) {
      String packageName = "com.eg.android.AlipayGphone";
      if (TextUtils.equals("weixin://", openUrl)) {
        packageName = "com.tencent.mm";
      } else if (TextUtils.equals("cmbmobilebank://", openUrl)) {
        packageName = "cmb.pb";
      }
      boolean isInstallApk = DisplayUtils.isAppInstalled(
          this.activity, packageName);
      JSONObject jSONObject = new JSONObject();
      try {
        jSONObject.put("installed", isInstallApk ? 1 : 0);
        adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      adSession.sendResult(BridgeResult.INSTANCE.fail());
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("open_url", openUrl);
    JsbReporter.reportInvoke("ttcjpay.checkAppInstalled",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.showToast")
  public void showToast(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "message") String message) {
    // Shows the page's text as a toast on this activity and sends no reply.
    DisplayUtils.showToast(this.activity, message);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("message", message);
    JsbReporter.reportInvoke("ttcjpay.showToast",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.openAppByScheme")
  private void openAppByScheme(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "app_scheme") String appScheme) {
    // Opens the scheme with a VIEW intent. Failures, such as no app handling the URI or a null
    // scheme, are swallowed, and the page gets no reply in either case.
    try {
      Intent intent = new Intent();
      intent.setData(Uri.parse(appScheme));
      intent.setAction("android.intent.action.VIEW");
      this.activity.startActivity(intent);
    } catch (Exception e) {
      // Empty catch block
    }

    Map<String, String> hashMap = new HashMap();
    hashMap.put("app_scheme", appScheme);
    JsbReporter.reportInvoke("ttcjpay.openAppByScheme",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.bioPaymentShowState")
  public void bioPaymentShowState(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "appId") String appId,
      @BridgeArg(name = "signType") String signType,
      @BridgeArg(name = "sign") String sign, @BridgeArg(name = "uid") String uid,
      @BridgeArg(name = "merchantId") String merchantId,
      @BridgeArg(name = "did") String did, @BridgeArg(name = "timestamp") String timestamp,
      @BridgeArg(name = "onlyReturnDeviceType") boolean onlyReturnDeviceType) {
    // Without a fingerprint service the page gets no reply, but the call is still reported.
    ICJPayFingerprintService iGaltaNorFingerprintService = (ICJPayFingerprintService) CJPayServiceManager
        .getInstance().getIService(ICJPayFingerprintService.class);
    if (iGaltaNorFingerprintService != null) {
      AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
      hostInfo.merchantId = merchantId;
      hostInfo.setAppId(appId);
      // A non-empty uid or did overwrites the static AdConfig2 value, which stays in effect for
      // every later call that reads it.
      if (!TextUtils.isEmpty(uid)) {
        AdConfig2.uid = uid;
      }
      if (!TextUtils.isEmpty(did)) {
        AdConfig2.did = did;
      }
      final JSONObject jSONObject = new JSONObject();
      try {
        // The reply always has show "1" and bioType "2". When the system does not support
        // fingerprints, a message and style "2" are added; otherwise msg is "".
        jSONObject.put("show", "1");
        jSONObject.put("bioType", "2");
        if (!DisplayUtils.isFingerprintSupported(this.activity)) {
          jSONObject
              .put("msg", this.activity.getString(R.string.cj_pay_h5_fingerprint_system_disabled));
          jSONObject.put("style", "2");
        } else {
          jSONObject.put("msg", "");
        }
      } catch (Exception jSONException) {
        jSONException.printStackTrace();
      }
      // onlyReturnDeviceType replies at once. Otherwise the reply waits for the state query and
      // adds open as "1" or "0".
      if (onlyReturnDeviceType) {
        adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      } else {
        iGaltaNorFingerprintService.queryFingerprintState(adSession.getActivity(), uid,
            new ICJPayFingerprintStateCallback() {
              @Override
              public void onGetState(boolean open) {
                try {
                  jSONObject.put("open", open ? "1" : "0");
                } catch (Exception jSONException) {
                  jSONException.printStackTrace();
                }
                adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
              }
            },
            AdConfig2.toHostInfo(hostInfo));
      }
    }
    // signType, sign and timestamp are only reported; nothing else uses them.
    Map<String, String> hashMap = new HashMap();
    hashMap.put("appId", appId);
    hashMap.put("signType", signType);
    hashMap.put("sign", sign);
    hashMap.put("uid", uid);
    hashMap.put("merchantId", merchantId);
    hashMap.put("did", did);
    hashMap.put("timestamp", timestamp);
    JsbReporter.reportInvoke("ttcjpay.bioPaymentShowState",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.switchBioPaymentState")
  public void switchBioPaymentState(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "appId") String appId,
      @BridgeArg(name = "signType") String signType,
      @BridgeArg(name = "sign") String sign, @BridgeArg(name = "uid") String uid,
      @BridgeArg(name = "merchantId") String merchantId,
      @BridgeArg(name = "did") String did,
      @BridgeArg(name = "timestamp") String timestamp, @BridgeArg(name = "open") String open,
      @BridgeArg(name = "member_biz_order_no") String memberBizOrderNo,
      @BridgeArg(name = "verify_type") String verifyType, @BridgeArg(name = "verify_info") String verifyInfo,
      @BridgeArg(name = "source") String source) {
    // Like the show-state call, it overwrites the static uid and did when they are non-empty, and
    // sends no reply when the service is missing.
    ICJPayFingerprintService iGaltaNorFingerprintService = (ICJPayFingerprintService) CJPayServiceManager
        .getInstance().getIService(ICJPayFingerprintService.class);
    if (iGaltaNorFingerprintService != null) {
      AdConfig2 hostInfo = AdConfig2.copyOf(this.host.getConfig());
      hostInfo.merchantId = merchantId;
      hostInfo.setAppId(appId);
      if (!TextUtils.isEmpty(uid)) {
        AdConfig2.uid = uid;
      }
      if (!TextUtils.isEmpty(did)) {
        AdConfig2.did = did;
      }
      JSONObject jSONObject = null;
      // verify_info that is empty or not valid JSON is passed to openFingerprint as null.
      if (!TextUtils.isEmpty(verifyInfo)) {
        try {
          jSONObject = new JSONObject(verifyInfo);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      ICJPayFingerprintSwitchCallback iGaltaNorFingerprintSwitchCallback = new ICJPayFingerprintSwitchCallback() {
        @Override
        public void onResult(boolean isSuccess, boolean open, String errMsg, int style) {
          JSONObject callbackJson = new JSONObject();
          try {
            // code is "0" on success and "1" on failure. bioPaymentState reflects the open flag
            // the service reports.
            callbackJson.put("code", isSuccess ? "0" : "1");
            callbackJson.put("bioPaymentState", open ? "1" : "0");
            callbackJson.put("style", style);
            // Success picks the enabled or disabled text from open. Failure uses errMsg when
            // present; otherwise it picks the enable-failed text when open is false and the
            // disable-failed text when open is true.
            if (isSuccess) {
              if (open) {
                callbackJson.put("msg", activity.getString(
                    R.string.cj_pay_fingerprint_enable_succeeded_tips));
              } else {
                callbackJson.put("msg", activity.getString(
                    R.string.cj_pay_fingerprint_disable_succeeded));
              }
            } else if (TextUtils.isEmpty(errMsg)) {
              if (!open) {
                callbackJson.put("msg",
                    activity.getString(R.string.cj_pay_fingerprint_enable_failed));
              } else {
                callbackJson.put("msg", activity.getString(
                    R.string.cj_pay_fingerprint_disable_failed));
              }
            } else {
              callbackJson.put("msg", errMsg);
            }

          } catch (Exception jSONException) {
            jSONException.printStackTrace();
          }
          adSession.sendResult(BridgeResult.INSTANCE.success(callbackJson));
        }
      };
      // Only "1" opens. Any other value, including null, closes, and closing uses fewer arguments.
      if ("1".equals(open)) {
        iGaltaNorFingerprintService.openFingerprint(adSession.getActivity(), uid,
            iGaltaNorFingerprintSwitchCallback, AdConfig2.toHostInfo(hostInfo), memberBizOrderNo, verifyType,
            jSONObject, source);
      } else {
        iGaltaNorFingerprintService.closeFingerprint(adSession.getActivity(), uid,
            AdConfig2.toHostInfo(hostInfo), iGaltaNorFingerprintSwitchCallback);
      }
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("appId", appId);
    hashMap.put("signType", signType);
    hashMap.put("sign", sign);
    hashMap.put("uid", uid);
    hashMap.put("merchantId", merchantId);
    hashMap.put("did", did);
    hashMap.put("timestamp", timestamp);
    hashMap.put("open", open);
    hashMap.put("member_biz_order_no", memberBizOrderNo);
    hashMap.put("verify_type", verifyType);
    hashMap.put("verify_info", verifyInfo);
    // source is reported only when non-empty, unlike the other keys.
    if (!TextUtils.isEmpty(source)) {
      hashMap.put("source", source);
    }
    JsbReporter.reportInvoke("ttcjpay.switchBioPaymentState",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.signAlipay")
  public void signAlipay(@BridgeParamFlag @NonNull final AdSession adSession,
      @BridgeArg(name = "sign_params") @NonNull String signParams) {
    // Without the service the page gets no reply. Otherwise the page URL and session id go along
    // with the sign parameters, and the reply carries the service's code and msg.
    ICJPayAliPaymentService aliPaymentService = (ICJPayAliPaymentService) CJPayServiceManager
        .getInstance().getIService(ICJPayAliPaymentService.class);
    if (aliPaymentService != null) {
      aliPaymentService
          .independentSign(this.activity, signParams, this.host.getPageUrl(), this.host.getSessionId(),
              new ICJPayAliPaymentService.OnSignResultCallback() {
                @Override
                public void onResult(int resultCode, String msg) {
                  try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("code", resultCode);
                    jSONObject.put("msg", msg);
                    adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
                  } catch (Exception e) {
                    adSession.sendResult(BridgeResult.INSTANCE.fail());
                  }
                }
              });
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("sign_params", signParams);
    JsbReporter.reportInvoke("ttcjpay.signAlipay",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.abTest")
  public void abTest(@BridgeParamFlag AdSession adSession,
      @BridgeArg(name = "ab_setting_key") String abSettingKey,
      @BridgeArg(name = "isExposure") String isExposure) {
    JSONObject jSONObject = new JSONObject();
    try {
      // Reads the experiment value with "" as the default. The setting is loaded, which counts as
      // exposure, unless isExposure is exactly "0", so a missing isExposure still exposes.
      Object value = new ExperimentValue<>(abSettingKey, String.class, "").getValue(false);
      if (value != null) {
        if (!"0".equals(isExposure)) {
          SettingsReader.loadSetting(abSettingKey);
        }
        jSONObject.put("ab_setting_value", value);
      }
      // The reply is sent even when no value was found, in which case it is an empty object.
      if (adSession != null) {
        adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JsbReporter.reportInvoke("ttcjpay.abTest",
        this.host.getSource(), JsbReporter.JsbEngine.Web, null, this.host.getSessionId(),
            this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.getPhoneInfo")
  public void getPhoneInfo(@BridgeParamFlag final AdSession adSession) {
    ITTCJPayPhoneCarrierService serviceInJava = EventTracker.getInstance()
        .getPhoneCarrierService();
    // A one-element array lets the callback object store the masked phone where this method can
    // also reach it.
    final String[] maskedPhone = {""};
    // No carrier service, or an empty current carrier, gives the plain "0" reply at once.
    // Otherwise MaskedPhoneInfoCallback replies later.
    if (serviceInJava != null) {
      String currentPhoneCarrier = serviceInJava.getCurrentPhoneCarrier();
      if (!TextUtils.isEmpty(currentPhoneCarrier)) {
        serviceInJava.getMaskedPhoneInfo(
            new MaskedPhoneInfoCallback(this, maskedPhone, serviceInJava, adSession, currentPhoneCarrier));
      } else {
        respondOk(adSession);
      }
    } else {
      respondOk(adSession);
    }
    HashMap<String, String> hashMap = new HashMap();
    JsbReporter.reportInvoke("ttcjpay.getPhoneInfo",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * The reply that carries result "0" with no phone details.
   */
  private void respondOk(final AdSession adSession) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("result", "0");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
  }

  /**
   * A static entry point so code outside this instance can send the "0" reply through the private
   * helper.
   */
  public static void respondOkFor(GaltaNorJsbHandler galtaNorJsbHandler, AdSession adSession) {
    galtaNorJsbHandler.respondOk(adSession);
  }

  /**
   * Builds the result "1" object. A failed put leaves the fields added before it.
   */
  private JSONObject buildPhoneInfo(String carrier, String maskPhone, String token) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("result", "1");
      jSONObject.put("carrier", carrier);
      jSONObject.put("maskPhone", maskPhone);
      jSONObject.put("token", token);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jSONObject;
  }

  /**
   * A static entry point to the private builder, used in the same way as respondOkFor.
   */
  public static JSONObject buildPhoneInfoFor(GaltaNorJsbHandler galtaNorJsbHandler, String carrier,
      String maskPhone, String token) {
    return galtaNorJsbHandler.buildPhoneInfo(carrier, maskPhone, token);
  }

  /**
   * Called once with the outcome of a download attempt.
   */
  public interface DownloadCallback {
    void onDownloadFinished(boolean success);
  }

  @BridgeMethod(name = "ttcjpay.downloadFile")
  public void downloadFile(@BridgeParamFlag final AdSession adSession,
      @BridgeArg(name = "download_url") final String downloadUrl,
      @BridgeArg(name = "file_name") final String fileName) {
    DownloadCallback downloadCallback = new DownloadCallback() {
      @Override
      public void onDownloadFinished(final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            Activity current = activity;
            if (current != null && !current.isFinishing()) {
              host.show();
              try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("code", success ? 0 : 1);
                adSession.sendResult(BridgeResult.INSTANCE.success(jSONObject));
              } catch (Exception jSONException) {
                adSession.sendResult(BridgeResult.INSTANCE.fail());
              }
            }
          }
        });
      }
    };
    // An invalid download_url fails at once with a localised message and nothing is downloaded.
    if (UrlChecker.isValid(downloadUrl)) {
      // From Android M on, the storage permission is checked at run time. Below M it is granted at
      // install, so the download starts directly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (BasePreLaunchMonitor.hasPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
          downloadProtocol(downloadUrl, fileName, downloadCallback);
        } else {
          String[] stringArray = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
          // Requests the permission with request code 1. The reply depends on the result callback
          // below.
          BasePreLaunchMonitor.getInstance().requestPermissions(this.activity, 1, stringArray,
              new String[]{""},
              new BasePreLaunchMonitor.ResultCallback() {
                @Override
                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                  for (int index = 0; index < stringArray.length; index++) {
                    int grantResult = grantResults[index];
                    String permission = permissions[index];
                    if (TextUtils
                        .equals("android.permission.WRITE_EXTERNAL_STORAGE", permission)) {
                      // Granted: the download starts and the loop ends. Denied: a toast is shown
                      // and the page gets no reply.
                      if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        saveProtocolFileFor(GaltaNorJsbHandler.this, downloadUrl, fileName,
                            downloadCallback);
                        return;
                      }
                      Activity current = activity;
                      DisplayUtils.showToast(current,
                          current.getResources()
                              .getString(R.string.cj_pay_permission_storage_title));
                    }
                  }
                }
              });
        }
      } else {
        downloadProtocol(downloadUrl, fileName, downloadCallback);
      }
    } else {
      adSession.sendResult(BridgeResult.INSTANCE.failWithMessage(
          this.activity.getString(R.string.cj_pay_h5_result_illegal_params)));
    }
    Map<String, String> hashMap = new HashMap();
    hashMap.put("download_url", downloadUrl);
    hashMap.put("file_name", fileName);
    JsbReporter.reportInvoke("ttcjpay.downloadFile",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Saves the downloaded file under the app's external files folder "caijing/protocol" and then
   * opens it as a PDF. host.clearSession() runs before the request starts.
   */
  private void downloadProtocol(final String url, final String fileName,
      final DownloadCallback downloadCallback) {
    final File protocolDir = this.activity.getExternalFilesDir("caijing/protocol");
    this.host.clearSession();
    HttpClient.download(url, new StreamCallback() {
      @Override
      public void onStart() {
        downloadCallback.onDownloadFinished(false);
      }

      @Override
      public void onStream(final InputStream inputStream) {
        // Reading and writing move to TaskExecutor, off the callback thread. The whole body is
        // buffered in memory before anything is written.
        TaskExecutor.getInstance().execute(new Runnable() {
          @Override
          public void run() {
            try {
              byte[] streamBytesFor = readStreamBytesFor(GaltaNorJsbHandler.this, inputStream);
              if (!protocolDir.exists()) {
                // mkdir creates only the last level of the folder, and its result is not checked;
                // a failure shows up later when the file is opened for writing.
                protocolDir.mkdir();
              }
              String name = fileName;
              // An empty file name becomes the current milliseconds followed by a fixed "-协议.pdf"
              // suffix. A null name throws and is reported as a failed download.
              if (name.isEmpty()) {
                name = System.currentTimeMillis() + "-协议.pdf";
              }
              File protocolFile = new File(String.valueOf(protocolDir) + File.separator + name);
              // A name that resolves outside the folder, such as "../a.pdf", closes the stream and
              // reports failure without writing.
              if (!isInsideFolder(protocolDir, protocolFile)) {
                if (inputStream != null) {
                  inputStream.close();
                }
                downloadCallback.onDownloadFinished(false);
                return;
              }
              FileOutputStream fileOutputStream = new FileOutputStream(protocolFile);
              fileOutputStream.write(streamBytesFor);
              fileOutputStream.close();
              if (inputStream != null) {
                inputStream.close();
              }
              // Success is reported before the viewer opens, so a viewer failure does not change
              // the reply.
              downloadCallback.onDownloadFinished(true);
              openPdfFileFor(GaltaNorJsbHandler.this, protocolFile);
            } catch (Throwable th) {
              downloadCallback.onDownloadFinished(false);
            }
          }
        });
      }
    });
  }

  /**
   * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator means
   * that a sibling such as "protocol2/a.pdf", or the folder itself, does not count as inside. For
   * example, with base /x/protocol, "../a.pdf" gives /x/a.pdf and is rejected.
   */
  private static boolean isInsideFolder(File folder, File file) throws IOException {
    String base = folder.getCanonicalPath();
    String path = file.getCanonicalPath();
    return path.startsWith(base + File.separator);
  }

  /**
   * A static entry point to readStreamBytes, used from the background task in downloadProtocol.
   */
  public static byte[] readStreamBytesFor(GaltaNorJsbHandler galtaNorJsbHandler,
      InputStream inputStream) throws Exception {
    return galtaNorJsbHandler.readStreamBytes(inputStream);
  }

  /**
   * Reads in 1024-byte chunks until read returns -1, so a 2500-byte stream takes reads of 1024,
   * 1024 and 452. The stream itself is not closed here.
   */
  private byte[] readStreamBytes(InputStream inputStream) throws Exception {
    byte[] bArr = new byte[1024];
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    while (true) {
      int read = inputStream.read(bArr);
      if (read == -1) {
        break;
      }
      byteArrayOutputStream.write(bArr, 0, read);
    }
    byteArrayOutputStream.close();
    return byteArrayOutputStream.toByteArray();
  }

  /**
   * A static entry point used by the permission callback to start downloadProtocol.
   */
  public static void saveProtocolFileFor(GaltaNorJsbHandler galtaNorJsbHandler, String url, String fileName,
      DownloadCallback downloadCallback) {
    galtaNorJsbHandler.downloadProtocol(url, fileName, downloadCallback);
  }

  /**
   * Does nothing if the file is missing. Any failure to open it, such as no installed PDF viewer,
   * is swallowed.
   */
  private void openPdfFile(File file) {
    if (file.exists()) {
      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The read grant lets the viewer open the content URI. NEW_TASK is added so the intent can
        // start outside the current task.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          String authority = this.activity.getPackageName() + ".ttcjpay.fileprovider";
          uri = FileProvider.getUriForFile(this.activity, authority, file);
        } else {
          uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/pdf");
        this.activity.startActivity(intent);
      } catch (Exception ee) {
      }
    }
  }

  public static void openPdfFileFor(GaltaNorJsbHandler galtaNorJsbHandler, File file) {
    galtaNorJsbHandler.openPdfFile(file);
  }

  @BridgeMethod(name = "ttcjpay.disableDragBack")
  public void disableDragBack(@BridgeArg(name = "disable") int disable) {
    // The disable value goes to host.setStatus unchanged.
    this.host.setStatus(disable);
    Map<String, String> hashMap = new HashMap();
    hashMap.put("disable", String.valueOf(disable));
    JsbReporter.reportInvoke("ttcjpay.disableDragBack",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  @BridgeMethod(name = "ttcjpay.updatePayTypeInfo")
  public void updatePayTypeInfo(@BridgeArg(name = "default_pay_channel") String defaultPayChannel,
      @BridgeArg(name = "pay_channels") String payChannels,
      @BridgeArg(name = "app_id") String appId,
      @BridgeArg(name = "merchant_id") String merchantId) {
  }

  /**
   * Returns true for three process and scene pairs: pay_after_use with after_pay or education, and
   * super_pay with after_pay. Invalid JSON returns false.
   */
  private boolean isPayAfterUse(String jsonStr) {
    try {
      JSONObject jsonData = new JSONObject(jsonStr);
      String scene = jsonData.optString("scene");
      String process = jsonData.optString("process");
      if ("pay_after_use".equals(process) && "after_pay".equals(scene)) {
        return true;
      }
      if ("pay_after_use".equals(process) && "education".equals(scene)) {
        return true;
      }
      if ("super_pay".equals(process) && "after_pay".equals(scene)) {
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * The "process" field is read into scene. It handles the data only when process is
   * "bind_card_open_account" and code is exactly "0".
   */
  private boolean handleBindCardOpenAccount(String json) {
    boolean handled = false;
    try {
      JSONObject jSONObject = new JSONObject(json);
      String scene = jSONObject.optString("process");
      String code = jSONObject.optString("code");
      if ("bind_card_open_account".equals(scene) && "0".equals(code)) {
        handled = true;
        BindCardOpenAccountEvent event = new BindCardOpenAccountEvent(code);
        EventBus.instance.post(event);
      }
    } catch (Exception e) {
    }
    return handled;
  }

  /**
   * Matches on process alone, so any code, including a failure, is posted and counts as handled.
   */
  private boolean handleAuthOpenAccount(String json) {
    boolean handled = false;
    try {
      JSONObject jSONObject = new JSONObject(json);
      String scene = jSONObject.optString("process");
      String code = jSONObject.optString("code");
      if ("auth_open_account".equals(scene)) {
        handled = true;
        AuthOpenAccountEvent event = new AuthOpenAccountEvent(code);
        EventBus.instance.post(event);
      }
    } catch (Exception e) {
    }
    return handled;
  }

  /**
   * Matches on a "service" field inside data, not the outer service argument, and posts the event
   * sticky. Invalid JSON returns false.
   */
  private boolean handleCreditPayNotify(String jsonStr) {
    boolean handled = false;
    try {
      JSONObject jsonData = new JSONObject(jsonStr);
      String service = jsonData.optString("service");
      String code = jsonData.optString("code");
      String amount = jsonData.optString("amount");
      String success_desc = jsonData.optString("success_desc");
      String fail_desc = jsonData.optString("fail_desc");
      String style = jsonData.optString("style");
      String pay_token = jsonData.optString("pay_token");
      if ("credit_pay_notify".equals(service)) {
        handled = true;
        CreditPayNotifyEvent event = new CreditPayNotifyEvent(code, amount, success_desc, fail_desc,
            style, pay_token);
        EventBus.instance.postSticky(event);
      }
    } catch (Exception e) {
    }
    return handled;
  }

  /**
   * Values are copied as optString text. A null map or object is ignored, and duplicate keys
   * overwrite earlier entries.
   */
  private void copyJsonToMap(Map<String, String> map, JSONObject jsonObject) {
    if (jsonObject != null && map != null) {
      try {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          map.put(key, jsonObject.optString(key));
        }
      } catch (Exception ee) {
      }
    }
  }

  /**
   * Handles a page's result by its service name. An empty service does nothing except the report.
   */
  @BridgeMethod(name = "ttcjpay.closeCallback")
  public void closeCallback(@BridgeArg(name = "service") String service,
      @BridgeArg(name = "code") String code, @BridgeArg(name = "data") String data,
      @BridgeArg(name = "amount") String amount, @BridgeArg(name = "success_desc") String success_desc,
      @BridgeArg(name = "fail_desc") String fail_desc, @BridgeArg(name = "callback_id") String callback_id,
      @BridgeArg(name = "ext") String ext, @BridgeArg(name = "style") String style,
      @BridgeArg(name = "pay_token") String pay_token) {
    if (!StringUtils.isEmpty(service)) {
      AdHost adHost = this.host;
      if (adHost != null) {
        // The host receives the service name through setTitle before any branch runs.
        adHost.setTitle(service);
      }
      String message = "";
      switch (service) {
        // Posts the event only; this page is not closed here.
        case "SDKBindNewCard":
          EventBus.instance.post(new BindNewCardEvent());
          break;

        case "openAccount":
          EventBus.instance.post(new OpenAccountEvent());
          EventBus.instance.post(new FinishH5Event());
          break;

        // Reads showToast and toastMsg from data. Invalid data gives 0 and an empty message, and
        // the events are posted anyway.
        case "unbind": {
          int showToast = 0;
          try {
            JSONObject jSONObject = new JSONObject(data);
            showToast = jSONObject.optInt("showToast");
            message = jSONObject.optString("toastMsg");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          EventBus.instance.post(new UnbindCardEvent(showToast, message));
          EventBus.instance.post(new FinishH5Event());
          break;
        }

        // Notifies 4102, resets the host mode to 0 and closes the activity at once.
        case "conflictCancel":
          EventTracker.getInstance().setResultCode(4102).notifyResult();
          this.host.setMode(0);
          ActivityHelper.INSTANCE.closeNow(this.activity);
          break;

        // The reset event is always posted. The card event is added only when data has card equal
        // to 1.
        case "resetPassword":
          EventBus.instance.post(new ResetPasswordEvent());
          if (!TextUtils.isEmpty(data)) {
            try {
              if (new JSONObject(data).optInt("card") == 1) {
                EventBus.instance.post(new CardPasswordResetEvent());
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          break;

        // Matched only so that "11" does not fall into the default branch, which would notify and
        // close the page.
        case "11":
          break;

        case "12": {
          Map<String, String> hashMap5 = new HashMap();
          hashMap5.put("service", service);
          hashMap5.put("code", code);
          hashMap5.put("data", data);
          // code "0" stores 106 and finishes the H5 page, "1" only stores 106, and any other code
          // does nothing. Nothing is notified.
          if ("0".equals(code)) {
            EventTracker.getInstance().setResultCode(106).setCallbackInfo(hashMap5);
            EventBus.instance.post(new FinishH5Event());
            break;
          }
          if ("1".equals(code)) {
            EventTracker.getInstance().setResultCode(106).setCallbackInfo(hashMap5);
          }
          break;
        }

        case "17": {
          Map<String, String> hashMap2 = new HashMap();
          hashMap2.put("service", service);
          hashMap2.put("code", code);
          hashMap2.put("data", data);
          // Stores 106 with the info but neither notifies nor closes.
          EventTracker.getInstance().setResultCode(106).setCallbackInfo(hashMap2);
          break;
        }

        case "43":
          // Only code "0" reports a successful password to the waiting callback and finishes the
          // H5 page.
          if ("0".equals(code)) {
            if (RealNameCallbackHolder.getCallback() != null) {
              RealNameCallbackHolder.getCallback()
                  .onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
            }
            EventBus.instance.post(new FinishH5Event());
          }
          break;

        case "60":
          // The status is mapped like goMerchant, but each result is also notified. The activity
          // closes whether or not data was usable.
          if (!TextUtils.isEmpty(data)) {
            try {
              switch (new JSONObject(data).optString("status")) {
                case "INIT":
                case "CLOSED":
                case "REEXCHANGE":
                case "FAIL":
                case "TIMEOUT": {
                  EventTracker.getInstance().setResultCode(202).notifyResult();
                  break;
                }
                case "REVIEWING":
                case "PROCESSING": {
                  EventTracker.getInstance().setResultCode(201).notifyResult();
                  break;
                }
                case "SUCCESS": {
                  EventTracker.getInstance().setResultCode(200).notifyResult();
                  break;
                }
                default:
                  break;
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          ActivityHelper.INSTANCE.close(this.activity);
          break;

        case "62":
          try {
            // getString throws when "token" is missing; the catch keeps message as "", and the
            // events are still posted.
            message = new JSONObject(data).getString("token");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          EventBus.instance.post(new AuthTokenEvent(message));
          EventBus.instance.post(new FinishH5Event());
          break;

        case "98":
          // The H5 callback is always notified first. The checks below then run in order and the
          // first match wins.
          notifyH5Callback(callback_id, code, data);
          if (isPayAfterUse(data)) {
            EventBus.instance.post(new PayAfterUseEvent());
            break;
          }
          // an auth open account result ends the call without reporting it
          if (handleAuthOpenAccount(data)) {
            return;
          }
          if (handleBindCardOpenAccount(data)) {
            break;
          }
          handleCreditPayNotify(data);
          break;

        case "99":
          // Notifies the callback and then finishes the activity unless it is already finishing.
          notifyH5Callback(callback_id, code, data);
          if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
          }
          break;

        case "100": {
          // Tells the counter service, if present, that the flow has ended, and then closes the
          // activity.
          ICJPayCounterService iGaltaNorCounterService = (ICJPayCounterService) CJPayServiceManager
              .getInstance().getIService(ICJPayCounterService.class);
          if (iGaltaNorCounterService != null) {
            iGaltaNorCounterService.notifyUnionPassEnd(this.activity);
          }
          ActivityHelper.INSTANCE.close(this.activity);
          break;
        }

        case "120":
          if ("0".equals(code)) {
            // For code "0", only a CJPayH5Activity chooses the event. Page source "pay_new_card"
            // posts PayNewCardEvent, and any other source posts a "120" service result. The H5
            // page is finished in every case.
            if (this.activity instanceof CJPayH5Activity) {
              if (TextUtils.equals(((CJPayH5Activity) this.activity).pageSource, "pay_new_card")) {
                EventBus.instance.post(new PayNewCardEvent());
              } else {
                EventBus.instance.post(new ServiceResultEvent(new JSONObject(), "120"));
              }
            }
            EventBus.instance.post(new FinishH5Event());
            break;
          }
          // Code "1" notifies 106 with the info and closes the activity. Any other code does
          // nothing.
          if ("1".equals(code)) {
            Map<String, String> hashMap = new HashMap();
            hashMap.put("service", service);
            hashMap.put("code", code);
            hashMap.put("data", data);
            EventTracker.getInstance().setResultCode(106).setCallbackInfo(hashMap).notifyResult();
            ActivityHelper.INSTANCE.close(this.activity);
          }
          break;

        case "121":
          // Always posts a "121" service result with an empty object and finishes the H5 page.
          EventBus.instance.post(new ServiceResultEvent(new JSONObject(), "121"));
          EventBus.instance.post(new FinishH5Event());
          break;

        case "122":
          // Posts the conflict event, notifies 4102 and closes the activity.
          EventBus.instance.post(new AccountConflictEvent());
          EventTracker.getInstance().setResultCode(4102).notifyResult();
          ActivityHelper.INSTANCE.close(this.activity);
          break;

        case "124":
          // Closes the activity and nothing else.
          ActivityHelper.INSTANCE.close(this.activity);
          break;

        case "200": {
          Map<String, String> result = new HashMap();
          result.put("code", code);
          // Every data field is copied into the result beside "code". Invalid data keeps only the
          // code.
          try {
            JSONObject jSONObject = new JSONObject(data);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
              String key = keys.next();
              result.put(key, jSONObject.getString(key));
            }
          } catch (Exception ee) {
          }
          int resultCode;
          // "0" maps to 0, "1" to 103, "2" to 102, "3" to 104, "9" to 101, and any other code to
          // -1. For example, code "2" notifies 102 and then resets the host mode to 0.
          switch (code) {
            case "0":
              resultCode = 0;
              break;
            case "1":
              resultCode = 103;
              break;
            case "2":
              resultCode = 102;
              break;
            case "3":
              resultCode = 104;
              break;
            case "9":
              resultCode = 101;
              break;
            default:
              resultCode = -1;
              break;
          }
          EventTracker.getInstance().setResultCode(resultCode).setCallbackInfo(result).notifyResult();
          this.host.setMode(0);
          break;
        }

        case "select_nationality": {
          // Code "0" takes the country code and name from data's "code" and "label". Any other
          // code sends empty strings. Both paths finish the H5 page.
          if ("0".equals(code)) {
            String countryCode = "";
            try {
              JSONObject jSONObject = new JSONObject(data);
              countryCode = jSONObject.optString("code");
              message = jSONObject.optString("label");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            Map<String, String> country = new HashMap();
            country.put("country_name", message);
            country.put("country_code", countryCode);
            EventBus.instance.post(new NationalitySelectedEvent(country));
            EventBus.instance.post(new FinishH5Event());
            break;
          }
          Map<String, String> country = new HashMap();
          country.put("country_name", "");
          country.put("country_code", "");
          EventBus.instance.post(new NationalitySelectedEvent(country));
          EventBus.instance.post(new FinishH5Event());
          break;
        }

        case "02001110":
          try {
            // Handled like "62" but posts a VerifyTokenEvent; a missing token sends "".
            message = new JSONObject(data).getString("token");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          EventBus.instance.post(new VerifyTokenEvent(message));
          EventBus.instance.post(new FinishH5Event());
          break;

        // Posts the event and finishes the activity directly rather than through FinishH5Event.
        case "SDKDeductionPageOperation":
          EventBus.instance.post(new DeductionPageOperationEvent());
          this.activity.finish();
          break;

        case "union_login_finish":
          EventBus.instance.post(new UnionLoginFinishEvent());
          EventBus.instance.post(new FinishH5Event());
          break;

        case "credit_pay_notify": {
          // The sticky event is built from the call's own arguments. Invalid ext JSON counts as an
          // empty object.
          EventBus.instance.postSticky(
              new CreditPayNotifyEvent(code, amount, success_desc, fail_desc, style, pay_token));
          JSONObject extJson = new JSONObject();
          try {
            extJson = new JSONObject(ext);
          } catch (JSONException e) {
          }
          // closeCurrentPage true finishes the activity directly. Otherwise a FinishH5Event is
          // posted.
          if (extJson.optBoolean("closeCurrentPage", false)) {
            this.activity.finish();
            break;
          }
          EventBus.instance.post(new FinishH5Event());
          break;
        }

        default: {
          // Any unknown service notifies 106 with service, code and data and then closes the
          // activity.
          Map<String, String> hashMap = new HashMap();
          hashMap.put("service", service);
          hashMap.put("code", code);
          hashMap.put("data", data);
          EventTracker.getInstance().setResultCode(106)
              .setCallbackInfo(hashMap).notifyResult();
          ActivityHelper.INSTANCE.close(this.activity);
          break;
        }
      }
    }
    // Runs for every path except the auth open account return under "98".
    Map<String, String> hashMap9 = new HashMap<>();
    hashMap9.put("service", service);
    hashMap9.put("code", code);
    hashMap9.put("data", data);
    JsbReporter.reportInvoke("ttcjpay.closeCallback",
        this.host.getSource(), JsbReporter.JsbEngine.Web, hashMap9,
            this.host.getSessionId(), this.host.getPageUrl());
  }

  /**
   * Calls a registered H5 pay callback by its numeric id. For example, id "7" and code "0" call
   * callback 7 with 0.
   */
  private void notifyH5Callback(String callBackId, String statusCode, String data) {
    int iStatusCode = -1;
    int iCallBackId = -1;
    try {
      // The id is parsed first, so a bad id leaves both values at -1 and the method returns. A
      // good id with a bad status code calls the callback with -1.
      iCallBackId = Integer.parseInt(callBackId);
      iStatusCode = Integer.parseInt(statusCode);
    } catch (Exception e) {
    }

    if (iCallBackId == -1) {
      return;
    }
    IH5PayCallback callback = EventTracker.getInstance().getH5PayCallback(iCallBackId);
    // An id with no registered callback is ignored quietly.
    if (callback != null) {
      callback.onResult(iStatusCode, data);
    }
  }
}
