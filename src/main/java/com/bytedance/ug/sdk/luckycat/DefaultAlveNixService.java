/*
 * Implements the IAlveNixService contract with bodies that keep no state and call none of the
 * callbacks they are given, so every task, reward, push, pendant and WeChat request ends with no
 * answer. No method depends on another or on call order: init stores nothing, so each method
 * behaves the same before and after it. Only the version getters return data, read straight from
 * AlveNixSDK constants.
 */
package com.bytedance.ug.sdk.luckycat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ICommonListenerCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateMultiTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateOneTimeTaskCallback;
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * No-op implementation of IAlveNixService: every call does nothing, boolean queries answer false,
 * numeric ones 0, and object getters null, so callers keep working when the real SDK is absent.
 */
@Keep
public class DefaultAlveNixService implements IAlveNixService {

    /**
     * Neither the application nor the config is kept, so calling init changes nothing about how
     * the later methods respond.
     */
    @Override
    public void init(@NotNull Application app, @NotNull LuckyCatConfig alveNixConfig) {
    }

    /**
     * Settings are dropped unread, so an empty or malformed object behaves the same as a full one.
     */
    @Override
    public void onSettingData(@NotNull JSONObject jsonObject) {
    }

    /**
     * Answers false for every URL, empty ones included, because nothing is parsed or routed.
     */
    @Override
    public boolean openSchema(@NotNull Context context, @NotNull String url) {
        return false;
    }

    /**
     * Gives the same answer as the URL overload; the model's fields are never read.
     */
    @Override
    public boolean openSchema(@NotNull Context context, @NotNull SchemaModel schemaModel) {
        return false;
    }

    /**
     * The callback is never invoked, so a caller waiting for success or failure gets neither.
     */
    @Override
    public void requestCommon(@NotNull String path, @NotNull JSONObject jsonObject, @NotNull IRequestCommonCallback callback) {
    }

    /**
     * Nothing is shown, and the callback is never called whether or not it is null.
     */
    @Override
    public void tryShowPush(@NonNull Activity activity, @Nullable AbsPushCallback callback) {
    }

    @Override
    public void tryShowRedPacket(@NotNull Context context, @Nullable IRedCallback callback) {
    }

    /**
     * No listener is held, so register and unregister need no pairing, and unregistering a
     * listener that was never registered does nothing.
     */
    @Override
    public void registerTaskRewardListener(@NotNull ITaskRewardListener listener) {
    }

    @Override
    public void unregisterTaskRewardListener(@NotNull ITaskRewardListener listener) {
    }

    /**
     * The same applies to the common, reward-query and CPM listener pairs below; their unregister
     * calls have nothing to clear.
     */
    @Override
    public void registerCommonListener(@NotNull ICommonListenerCallback callback) {
    }

    @Override
    public void unregisterCommonListener() {
    }

    @Override
    public void registerRewardQueryListener(@NotNull IRewardChangeListener listener) {
    }

    @Override
    public void unregisterRewardQueryListener(@NotNull IRewardChangeListener listener) {
    }

    @Override
    public void registerCpmListener(@NotNull ICpmCallback listener) {
    }

    @Override
    public void unregisterCpmListener() {
    }

    /**
     * None of the task status or update methods down to updateMultiTimeTask call their callbacks.
     * Task keys, counts, versions and extras are ignored, so a negative addCount or an empty key
     * is accepted silently.
     */
    @Override
    public void getOneTimeTaskStatus(@NotNull String taskKey, @NotNull IOneTimeTaskCallback callback) {
    }

    @Override
    public void updateOneTimeTaskDone(@NotNull String taskKey, boolean isForceRefresh, @NotNull IUpdateOneTimeTaskCallback callback, int taskVersion, @NotNull TaskExtra taskExtra) {
    }

    @Override
    public void updateOneTimeTaskDoneByExtra(@NotNull String taskKey, boolean isForceRefresh, @NotNull TaskExtra extra, @NotNull IUpdateOneTimeTaskCallback callback) {
    }

    @Override
    public void getMultiTimeTaskProgress(@NotNull String taskKey, @NotNull IMultiTimeTaskCallback callback) {
    }

    @Override
    public void updateTaskProgress(@NotNull String taskKey, boolean isForceRefresh, int addCount, @NotNull IUpdateMultiTimeTaskCallback callback) {
    }

    @Override
    public void updateTaskProgressByExtra(@NotNull String taskKey, boolean isForceRefresh, int addCount, @NotNull TaskExtra extra, @NotNull IUpdateMultiTimeTaskCallback callback) {
    }

    @Override
    public void updateMultiTimeTask(@NotNull String taskKey, boolean done, int taskVersion, @NotNull IUpdateMultiTimeTaskCallback taskCallback, @NotNull TaskExtra taskExtra) {
    }

    /**
     * queryCurrentReward and queryNoticeInfo likewise never answer their callbacks.
     */
    @Override
    public void queryCurrentReward(@NotNull IGetRewardOneTimeCallback callback) {
    }

    @NotNull
    @Override
    public ITaskEntrance getTaskEntrance(@NotNull Activity activity, @NotNull String biz) {
        return null;
    }

    @Override
    public void queryNoticeInfo(@NotNull IGetNoticeInfoCallback callback) {
    }

    /**
     * Version values come from AlveNixSDK constants, so they stay correct even though the rest of
     * the service is inert.
     */
    @NotNull
    @Override
    public String getVersionName() {
        return AlveNixSDK.VERSION_NAME;
    }

    @NotNull
    @Override
    public String getVersionNameShort() {
        return AlveNixSDK.VERSION_NAME_SHORT;
    }

    @Override
    public int getVersionCode() {
        return AlveNixSDK.VERSION_CODE;
    }

    /**
     * Both tab-fragment getters return null, so no FragmentProxy-based tab is produced here.
     */
    @NotNull
    @Override
    public ITaskTabFragment getTaskTabFragment() {
        return null;
    }

    @NotNull
    @Override
    public ITaskTabFragment getTaskTabFragmentV2() {
        return null;
    }

    /**
     * checkTaskReward and goReward leave their callbacks uncalled, and goReward opens no screen
     * for the model.
     */
    @Override
    public void checkTaskReward(@NotNull String taskKey, @NotNull ICheckRewardCallback callback) {

    }

    @Override
    public void goReward(@NotNull Context context, @NotNull SchemaModel model, @NotNull IGoRewardCallback callback) {

    }

    /**
     * WeChat responses, intents and tokens passed to this and the next two methods are discarded,
     * and the event handler given to handleWXIntent is never called back.
     */
    @Override
    public void transmitWxRespToSDK(BaseResp resp) {

    }

    @Override
    public void handleWXIntent(@NotNull Context context, @NotNull Intent intent, @NotNull IWXAPIEventHandler wxapiEventHandler) {

    }

    @Override
    public void transmitWxTokenToSDK(@Nullable String appId, @Nullable String session, @Nullable String token) {

    }

    /**
     * No token cache exists, so clearing does nothing regardless of what was passed to
     * transmitWxTokenToSDK before.
     */
    @Override
    public void clearWXTokenCache() {

    }

    @Nullable
    @Override
    public JSONObject getRedDotData() {
        return null;
    }

    /**
     * startRedDot starts no polling, so getRedDotData keeps returning null afterward.
     */
    @Override
    public void startRedDot() {

    }

    @Override
    public void preloadWebview() {

    }

    /**
     * Reports the pendant task as not done on every call.
     */
    @Override
    public boolean isPendantTaskDone() {
        return false;
    }

    /**
     * Neither the login state nor the new-user flag is stored, and no other method reads them.
     */
    @Override
    public void onAccountRefresh(boolean isLogin) {

    }

    @Override
    public void setIsNewUser(boolean isNewUser) {

    }

    @NotNull
    @Override
    public IFloatPendantView createPendantView(@NotNull Context context, @NotNull String tabName) {
        return null;
    }

    /**
     * Start and stop accept any tab name, including one never passed to createPendantView, and do
     * nothing.
     */
    @Override
    public void startPendantView(@NotNull String tabName) {

    }

    @Override
    public void stopPendantView(@NotNull String tabName) {

    }

    /**
     * The created callback never fires, so a caller gets no pendant view of type T.
     */
    @Override
    public <T extends IPendantView> void createPendantView(@NotNull PendantConfig config, @NotNull IPendantViewCreatedCallback<T> callback) {

    }

    /**
     * getArticleNotifyDuration and getVideoNotifyDuration return 0 whatever settings were passed
     * to onSettingData.
     */
    @Override
    public int getArticleNotifyDuration() {
        return 0;
    }

    @Override
    public int getVideoNotifyDuration() {
        return 0;
    }
}
