/*
 * Keeps a process-wide table from download URLs to task keys, and derives those keys from a task
 * key JSON object and a call scene. getDownloadTaskKey hashes the parsed group with the scene, so
 * the same pair always gives the same key. Callers bind URLs to that key with
 * addDownloadUrlToTaskKey, look it up with getTaskKeyByUrl, and drop bindings by key or by URL.
 * The shared map lives in the single instance.
 */
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadTaskKeyManager {

    /**
     * Maps each download URL to its task key, and several URLs may share one key.
     */
    private final ConcurrentHashMap<String, String> urls = new ConcurrentHashMap<>();


    private boolean checkValueExist(Set<String> values, String value) {
        for (String s: values) {
            if (TextUtils.equals(s, value)) {
                return true;
            }
        }
        return false;
    }

    public static DownloadTaskKeyManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private String parseGameStationObj(JSONObject gameStationObj) {
        String taskGroup = gameStationObj.optString("task_group");
        if (TextUtils.isEmpty(taskGroup)) {
            return "";
        }
        return taskGroup;
    }

    /**
     * An empty URL or key is ignored. The first key bound to a URL stays, since a later call for
     * the same URL leaves the entry as it is.
     */
    public void addDownloadUrlToTaskKey(String taskKey, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        if(!checkValueExist(urls.keySet(),downloadUrl)) {
            urls.put(downloadUrl, taskKey);
        }
    }

    private DownloadTaskKeyManager() {}

    /**
     * Returns null unless the scene is 11 and the object has a non-empty task_group.
     */
    public String getDownloadTaskKey(int callScene, JSONObject taskKeyObject) {
        String taskKey = parseTaskKeyObject(taskKeyObject, callScene);
        if (!TextUtils.isEmpty(taskKey)) {
            // The scene is appended before hashing: task group g1 at scene 11 hashes the string
            // g111.
            return DownloadUtils.md5Hex(taskKey + callScene);
        }
        return null;
    }

    public String getDownloadTaskKey(AdDownloadModel adDownloadModel) {
            String taskKey = parseTaskKeyObject(adDownloadModel.getTaskKeyObject(), adDownloadModel.getTaskKeyCallScene());
            if (!TextUtils.isEmpty(taskKey)) {
                return DownloadUtils.md5Hex(taskKey + adDownloadModel.getTaskKeyCallScene());
            }
            return null;
    }


    public String getTaskKeyByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        if (urls.isEmpty()) {
            return null;
        }
        if (!checkValueExist(urls.keySet(),downloadUrl)) {
            return null;
        }
        return urls.get(downloadUrl);
    }

    public String parseTaskKeyObject(JSONObject taskKeyObject, int callScene) {
        String taskKey = "";
        if(taskKeyObject != null){
            // call scene 11 carries a game station task group
            if(callScene == 11){
                taskKey = parseGameStationObj(taskKeyObject);
            }
        }
        return taskKey;
    }

    public void unBindMapByTaskKey(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        // Removes every URL bound to this key; ConcurrentHashMap iterators allow removal during
        // iteration.
        for (String url: urls.keySet()) {
            if (TextUtils.equals(urls.get(url), taskKey)) {
                urls.remove(url);
            }
        }
    }

    public void unbindMapByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (checkValueExist(urls.keySet(),downloadUrl)) {
            urls.remove(downloadUrl);
        }
    }

    /**
     * Returns false for any id containing http, which sets URLs apart from hashed keys. The id
     * must not be null.
     */
    public boolean whetherTaskKey(String downLoadId) {
        if (downLoadId.contains("https") || downLoadId.contains("http")) {
            return false;
        }
        return true;
    }

    /**
     * The instance is created when this holder class is initialized, which the first getInstance
     * call triggers.
     */
    public static class SingleTonHolder {
        private static DownloadTaskKeyManager INSTANCE = new DownloadTaskKeyManager();
    }

}
