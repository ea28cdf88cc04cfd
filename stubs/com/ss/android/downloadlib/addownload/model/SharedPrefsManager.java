// Stand-in for the downloader library's record store (com.ss.android.downloadlib, not served): stored download records in SharedPreferences, one JSON per id.
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedPrefsManager {
    private static final String SP_NAME = "sp_ad_download_event";
    private static final SharedPrefsManager INSTANCE = new SharedPrefsManager();

    public static SharedPrefsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GlobalInfo.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Map<Long, NativeDownloadModel> getAllNativeDownloadModels() {
        Map<Long, NativeDownloadModel> result = new ConcurrentHashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                NativeDownloadModel model = NativeDownloadModel.fromJson(new JSONObject(String.valueOf(entry.getValue())));
                if (model != null) {
                    result.put(model.getId(), model);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public void saveNativeDownloadModel(NativeDownloadModel model) {
        if (model == null) {
            return;
        }
        prefs().edit().putString(String.valueOf(model.getId()), model.toJson().toString()).apply();
    }

    public void removeNativeDownloadModels(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (String id : ids) {
            editor.remove(id);
        }
        editor.apply();
    }

    public static List<String> getNativeModelIds(List<NativeDownloadModel> models) {
        List<String> ids = new ArrayList<>();
        if (models != null) {
            for (NativeDownloadModel model : models) {
                if (model != null) {
                    ids.add(String.valueOf(model.getId()));
                }
            }
        }
        return ids;
    }
}
