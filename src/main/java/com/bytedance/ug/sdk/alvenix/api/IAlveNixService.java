package com.bytedance.ug.sdk.alvenix.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ICommonListenerCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateMultiTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateOneTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * The reward SDK as the app sees it, looked up through ServiceManager: init, schemas and rewards,
 * custom tasks, the wallet, the red packet, pendants and task tabs, push, WeChat auth, red dots.
 */
public interface IAlveNixService {

    void init(Application application, LuckyCatConfig config);

    void onSettingData(JSONObject data);

    boolean openSchema(Context context, String schema);

    boolean openSchema(Context context, SchemaModel schemaModel);

    void goReward(Context context, SchemaModel model, IGoRewardCallback callback);

    void checkTaskReward(String taskKey, ICheckRewardCallback callback);

    void requestCommon(String type, JSONObject data, IRequestCommonCallback callback);

    void registerCommonListener(ICommonListenerCallback callback);

    void unregisterCommonListener();

    void tryShowPush(Activity activity, AbsPushCallback callback);

    void tryShowRedPacket(Context context, IRedCallback callback);

    void registerTaskRewardListener(ITaskRewardListener listener);

    void unregisterTaskRewardListener(ITaskRewardListener listener);

    void registerRewardQueryListener(IRewardChangeListener listener);

    void unregisterRewardQueryListener(IRewardChangeListener listener);

    void registerCpmListener(ICpmCallback callback);

    void unregisterCpmListener();

    void queryCurrentReward(IGetRewardOneTimeCallback callback);

    void queryNoticeInfo(IGetNoticeInfoCallback callback);

    void getOneTimeTaskStatus(String taskKey, IOneTimeTaskCallback callback);

    void updateOneTimeTaskDone(String taskKey, boolean showToast, IUpdateOneTimeTaskCallback callback, int step, TaskExtra taskExtra);

    void updateOneTimeTaskDoneByExtra(String taskKey, boolean showToast, TaskExtra taskExtra, IUpdateOneTimeTaskCallback callback);

    void getMultiTimeTaskProgress(String taskKey, IMultiTimeTaskCallback callback);

    void updateTaskProgress(String taskKey, boolean showToast, int progressValue, IUpdateMultiTimeTaskCallback callback);

    void updateTaskProgressByExtra(String taskKey, boolean showToast, int progressValue, TaskExtra taskExtra, IUpdateMultiTimeTaskCallback callback);

    void updateMultiTimeTask(String taskKey, boolean showToast, int progressValue, IUpdateMultiTimeTaskCallback callback, TaskExtra taskExtra);

    ITaskEntrance getTaskEntrance(Activity activity, String taskKey);

    String getVersionName();

    String getVersionNameShort();

    int getVersionCode();

    ITaskTabFragment getTaskTabFragment();

    ITaskTabFragment getTaskTabFragmentV2();

    void transmitWxRespToSDK(BaseResp resp);

    void handleWXIntent(Context context, Intent intent, IWXAPIEventHandler handler);

    void transmitWxTokenToSDK(String accessToken, String refreshToken, String openId);

    void clearWXTokenCache();

    JSONObject getRedDotData();

    void startRedDot();

    void preloadWebview();

    boolean isPendantTaskDone();

    void onAccountRefresh(boolean isLogin);

    void setIsNewUser(boolean isNewUser);

    IFloatPendantView createPendantView(Context context, String tabName);

    void startPendantView(String tabName);

    void stopPendantView(String tabName);

    <T extends IPendantView> void createPendantView(PendantConfig config, IPendantViewCreatedCallback<T> callback);

    int getArticleNotifyDuration();

    int getVideoNotifyDuration();
}
