/*
 * Declares the client for device identity and event reporting: init takes a context, app id,
 * channel and debug flag; getters return the device id, a second id, the version and a user id.
 * Callers push login or logout user info and minor-or-adult device info, report named events whose
 * content comes as either a JSON string or a JSONObject, and register or unregister listeners for
 * A/B config results, id updates and OAID loading.
 */
package applog.api;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;

import org.json.JSONObject;

public interface AppLogApi {
    /***
     * 初始化
     *
     * @param channel 渠道号
     */
    void init(Context app, String appId, String channel, boolean isDebug);

    /***
     * 获取设备id
     */
    String getDid();

    String getIid();

    /***
     * 主动更新用户信息
     *
     * @param isLogin 是否是登录还是登出
     */
    void updateUserInfo(String skdUid, String uid, boolean isLogin, String accountSdkExt);

    /***
     * 更新年龄
     */
    void updateDeviceAdultInfo(boolean minor, String sdkExtra);

    /***
     * 上报事件
     *
     * @param event           事件名称
     * @param paramsJsonValue 事件内容的值
     */
    void onEventV3(String event, String paramsJsonValue);

    /***
     * 上报事件
     *
     * @param event      事件名称
     * @param jsonObject 事件的内容
     */
    void onEventV3(String event, JSONObject jsonObject);

    /***
     * ab请求成功之后的回调
     *
     * @param applogAbConfigGetListener 监听的回调
     */
    void registerAbConfigGetListener(AppLogAbConfigGetListener applogAbConfigGetListener);

    /***
     * 反注册
     */
    void unRegisterAbConfigGetListener(AppLogAbConfigGetListener appLogAbConfigGetListener);

    /***
     * 注册did更新的回调
     */
    void registerIdUpdateListener(AppLogIdUpdateListener appLogIdUpdateListener);

    /***
     * 反注册
     */
    void unRegisterIdUpdateListener(AppLogIdUpdateListener appLogIdUpdateListener);

    /***
     * 获得oaid之后的回调
     */
    void registerOaidListener(AppLogOaidListener appLogOaidListener);

    void unRegisterOaidListener(AppLogOaidListener appLogOaidListener);

    /***
     * 版本号
     */
    String getVersion();

    String getUserID();
}
