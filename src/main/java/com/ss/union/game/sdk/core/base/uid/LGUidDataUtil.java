/*
 * Keeps the platform uid in shared preferences and keeps it in step with the log and request
 * headers. syncUid returns the cached uid when there is one and otherwise asks the server by
 * device id. A uid from the server is reported, passed to the callback and then saved. saveUid
 * first compares with the stored value to report a change, then writes or removes the entry and
 * updates the headers. clearUid drops the stored uid and fetches it again.
 */
package com.ss.union.game.sdk.core.base.uid;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import app.net3.ApiFacade;
import app.net.request.PostRequest;
import app.net.request.NetListener;
import app.net.response.NetResponse2;
import app.util.SpUtils;
import app.util.log.Logger;

import org.json.JSONObject;

import static com.ss.union.game.sdk.core.base.utils.LGSDKParam.KEY_SDK_PLATFORM_UID;

public class LGUidDataUtil {

    private static final String TAG = "LGUid";

    /**
     * Saving null removes the stored uid and the header values first; the fetch that follows
     * stores a new uid only if the server returns one, and its result is otherwise ignored.
     */
    public static synchronized void clearUid() {
        saveUid(null);
        getUidFromNet(new IUidCallback() {
            @Override
            public void onResponse(Long uid) {
                // 同步一下接口，便于埋点触发
            }
        });
    }

    /**
     * Not synchronized: the request is enqueued, and the listener methods call the synchronized
     * saveUid only on success when the response arrives.
     */
    private static void getUidFromNet(final IUidCallback callback) {
        ((PostRequest) ApiFacade.post(LGUris.path("/game_sdk/light_game/device_user"))
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("device_id", AppLogManager.getInstance().getDid()))
                .enqueueJsonResult(new NetListener<JSONObject, PostRequest>() {

                    @Override
                    public void onNetError(PostRequest netRequest, NetResponse2<JSONObject, PostRequest> result) {
                        super.onNetError(netRequest, result);
                        Logger.e(TAG, "uid get from net error " + result.getMessage());
                        // A network error neither clears nor changes the stored uid.
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onNetSuccess(PostRequest netRequest, NetResponse2<JSONObject, PostRequest> result) {
                        super.onNetSuccess(netRequest, result);
                        {
                            Long uid = null;
                            // Any exception while reading the body, including one from a response
                            // without a data object, is logged and leaves uid null.
                            try {
                                JSONObject data = result.data.optJSONObject("data");

                                if (data.has("uid")) {
                                    uid = data.getLong("uid");
                                }
                            } catch (Throwable e) {
                                Logger.e(TAG, "uid get from net success " + Log.getStackTraceString(e));

                            }

                            // The uid is saved whether or not a callback is set.
                            if (uid == null) {
                                Logger.e(TAG, "uid get from net error uid is null ");
                                if (callback != null) {
                                    callback.onResponse(null);
                                }
                            } else {
                                Logger.e(TAG, "uid get from net success " + uid);

                                uidGetEvent(uid, "net");
                                if (callback != null) {
                                    // The callback gets the uid before saveUid runs, so the stored
                                    // value and headers are updated only after it returns.
                                    callback.onResponse(uid);
                                }

                                saveUid(uid);
                            }

                        }
                    }
                });
    }

    public static synchronized Long getUidFromSp() {
        Long uid = null;
        // contains() separates a missing entry from a stored value, so an absent uid comes back as
        // null.
        if (SpUtils.getInstance().contains("lg_sdk_uid_local_sp")) {
            uid = SpUtils.getInstance().getLong("lg_sdk_uid_local_sp");
            Logger.e(TAG, "sp has cached uid " + uid);
        } else {
            Logger.e(TAG, "sp not cache uid ");
        }

        return uid;
    }

    public static synchronized void saveUid(Long uid) {
        Logger.e(TAG, "save uid in sp " + uid);
        // Must run before the write below, since it reads the old value from the same preference
        // entry to compare against.
        uidUpdateEvent(uid);
        if (uid != null) {
            SpUtils.getInstance().putLong("lg_sdk_uid_local_sp", uid);
        } else {
            SpUtils.getInstance().remove("lg_sdk_uid_local_sp");
        }

        syncUidHeader(uid);
    }

    /**
     * A cached uid is reported with source cache and handed back at once without a request; the
     * callback may be null.
     */
    public static synchronized void syncUid(IUidCallback callback) {
        Long uid = getUidFromSp();

        if (uid != null) {
            uidGetEvent(uid, "cache");
            Logger.e(TAG, "uid get from sp " + uid);
            if (callback != null) {
                callback.onResponse(uid);
            }
        } else {
            getUidFromNet(callback);
        }
    }

    private static void syncUidHeader(Long uid) {

        // On null the log common header is removed, while the request parameter and the event
        // header are set to an empty string.
        if (uid == null) {
            Logger.e(TAG, "remove uid header");
            AppLogHeaderHelper.removeCommonHeader(KEY_SDK_PLATFORM_UID);
            ApiFacade.putParam(KEY_SDK_PLATFORM_UID, "");
            EventJSONHeaders.getInstance().update(KEY_SDK_PLATFORM_UID, "");
        } else {
            Logger.e(TAG, "add uid header " + uid);
            AppLogHeaderHelper.setCommonHeader(KEY_SDK_PLATFORM_UID, uid + "");
            ApiFacade.putParam(KEY_SDK_PLATFORM_UID, uid + "");
            EventJSONHeaders.getInstance().update(KEY_SDK_PLATFORM_UID, uid + "");
        }
    }

    private static void uidGetEvent(Long uid, String from) {
        Logger.e(TAG, "uid get event uid " + uid + " from " + from);

        if (uid == null) {
            return;
        }

        // Failures while building or sending the event are swallowed so the uid flow continues.
        try {
            JSONObject data = new JSONObject();
            data.put("action", "get");
            data.put("uid", uid + "");
            data.put("from", from);

            AppLog.onEventV3("lg_uid_event", data);
        } catch (Throwable e) {
        }
    }

    private static void uidUpdateEvent(Long uid) {

        Long oldUid = getUidFromSp();

        Logger.e(TAG, "uid update event oldUid = " + oldUid + " newUid = " + uid);

        // The event is skipped only when both values are non-null and equal: old 100 and new 100
        // sends nothing, old null and new 5 sends oldUid empty and newUid 5, and two nulls still
        // send an event with both empty.
        if (uid != null && oldUid != null && uid.equals(oldUid)) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("action", "update");
            data.put("oldUid", oldUid == null ? "" : (oldUid + ""));
            data.put("newUid", uid == null ? "" : (uid + ""));

            AppLog.onEventV3("lg_uid_event", data);
        } catch (Throwable e) {
        }
    }

}
