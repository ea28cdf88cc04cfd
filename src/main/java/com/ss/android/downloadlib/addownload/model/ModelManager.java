/*
 * Keeps in-memory registries, keyed by download id, of the model, event config, controller and
 * compliance item that callers register for a download, plus a map of native download models. The
 * native map is filled from SharedPrefsManager by init on a background task, and putNativeModel
 * and the remove methods also write to or delete from those prefs. Registering a model for an id
 * that already has one goes through generateDownloadModel, so fields the newer model leaves empty
 * keep the older values. getModelBox gathers everything for one id. Native models can be found by
 * task id, by an id in the info's extra JSON, by package, by task key or by URL, each by a linear
 * scan of the map.
 */
package com.ss.android.downloadlib.addownload.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.SimpleDownloadController;
import com.ss.android.download.api.download.SimpleDownloadEventConfig;
import com.ss.android.download.api.model.ComplianceDataItem;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.addownload.DownloadInsideHelper;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.downloadlib.utils.DownloadSettingUtils;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ModelManager {

    /**
     * Guards init with double-checked locking so the native models are loaded from prefs at most
     * once; volatile makes the write visible to later tasks.
     */
    private volatile boolean init = false;

    private final ConcurrentHashMap<Long, DownloadModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadController> controllers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, ComplianceDataItem> complianceDataItems = new ConcurrentHashMap<>();
    /**
     * Keyed by NativeDownloadModel.getId(), not by the downloader task id, which the lookups below
     * compare separately through getDownloadId().
     */
    private final ConcurrentHashMap<Long, NativeDownloadModel> nativeModels = new ConcurrentHashMap<>();

    /**
     * Mutates newModel in place and returns it; when oldModel is null or newModel is not an
     * AdDownloadModel, newModel is returned untouched. If any step throws, the exception goes to
     * the monitor and the partly merged model is still returned. scene only matters for the
     * extra-copy rule below.
     */
    public static DownloadModel generateDownloadModel(DownloadModel oldModel, DownloadModel newModel, int scene) {
         if (oldModel == null || !(newModel instanceof AdDownloadModel)) {
             return newModel;
         }
         AdDownloadModel adNewModel = (AdDownloadModel)newModel;
         try {
             adNewModel.setPackageName(TextUtils.isEmpty(newModel.getPackageName()) ? oldModel.getPackageName() : newModel.getPackageName()) ;
             adNewModel.setLogExtra(TextUtils.isEmpty(newModel.getLogExtra()) ? oldModel.getLogExtra() : newModel.getLogExtra());
             // An old scene of 9 or 10 is never carried over, so the new scene stays as given even
             // if it is 0; otherwise a zero scene inherits the old one, e.g. old 3 and new 0 gives
             // 3, while old 9 and new 0 stays 0.
             if (oldModel.getCallScene() != 9 && oldModel.getCallScene() != 10) {
                 adNewModel.setCallScene(newModel.getCallScene() == 0 ? oldModel.getCallScene() : newModel.getCallScene());
             }
             adNewModel.setAppIcon(TextUtils.isEmpty(newModel.getAppIcon()) ? oldModel.getAppIcon() : newModel.getAppIcon());
             // With compliance data on both sides, the new data is kept unless it came from log
             // extra and the old data did not, in which case the old data wins; otherwise
             // whichever side is non-empty is used.
             if (!TextUtils.isEmpty(newModel.getComplianceData()) && !TextUtils.isEmpty(oldModel.getComplianceData())) {
                 if (adNewModel.isComplianceDataFromLogExtra() && oldModel instanceof AdDownloadModel && !((AdDownloadModel)oldModel).isComplianceDataFromLogExtra()) {
                     adNewModel.setComplianceData(oldModel.getComplianceData());
                 }
             } else {
                adNewModel.setComplianceData(TextUtils.isEmpty(newModel.getComplianceData()) ? oldModel.getComplianceData() : newModel.getComplianceData());
             }

             // Only ever sets the flag, so once an older model had a distinct dir every merged
             // successor keeps it.
             if (oldModel.distinctDir()) {
                 adNewModel.setDistinctDir(true);
             }

             // The old extra replaces the new one only for a game-union-live model whose settings
             // have enable_skip_set_download_model equal to 1, when scene is 0 and the old extra
             // is non-null.
             if (DownloadInsideHelper.isGameUnionLive(newModel) && DownloadSettingUtils.getSetting(adNewModel).optInt("enable_skip_set_download_model", 0) == 1 && scene == 0 && oldModel.getExtra() != null) {
                 adNewModel.setExtra(oldModel.getExtra());
             }
            adNewModel.setDeepLink(mergeDeepLinkFieldsWhenEmpty(oldModel, newModel));
         }catch (Exception e) {
             GlobalInfo.getTTMonitor().monitorException(e, "generateDownloadModel");
         }

         return adNewModel;

    }

    public static ModelManager getInstance() {
        return ModelManager.SingleTonHolder.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    public static class SingleTonHolder {
        private static ModelManager INSTANCE = new ModelManager();

        private SingleTonHolder() {}
    }

    private ModelManager() {}

    /**
     * When the new model has no deep link, the old DeepLink object itself is returned and shared.
     * Otherwise the new link is updated in place, and only its empty open URL, web URL and package
     * name are filled from the old link.
     */
    private static DeepLink mergeDeepLinkFieldsWhenEmpty(DownloadModel oldModel, DownloadModel newModel) {
        DeepLink deepLink = newModel.getDeepLink();
        DeepLink oldDeepLink = oldModel.getDeepLink();
        if (deepLink == null) {
            deepLink = oldDeepLink;
        } else if (oldDeepLink != null) {
            if (TextUtils.isEmpty(deepLink.getOpenUrl())) {
                deepLink.setOpenUrl(oldDeepLink.getOpenUrl());
            }
            if (TextUtils.isEmpty(deepLink.getWebUrl())) {
                deepLink.setWebUrl(oldDeepLink.getWebUrl());
            }
            if (TextUtils.isEmpty(deepLink.getPackageName())) {
                deepLink.setPackageName(oldDeepLink.getPackageName());
            }
        }
        return deepLink;
    }

    public void addComplianceDataItem(long downloadId, ComplianceDataItem complianceDataItem) {
        if (complianceDataItem == null) {
            return;
        }
        complianceDataItems.put(downloadId, complianceDataItem);
    }

    /**
     * A first registration stamps the model's id and package name onto its deep link; a later
     * registration for the same id replaces the stored model with the merged result and skips that
     * stamping.
     */
    public void addDownloadModel(DownloadModel model, int scene) {
        if (model == null) {
            return;
        }
        DownloadModel oldModel = models.get(model.getId());
        if (oldModel != null) {
            model = generateDownloadModel(oldModel, model, scene);
            models.put(model.getId(), model);
        } else {
            models.put(model.getId(), model);
            if (model.getDeepLink() != null) {
                model.getDeepLink().setId(model.getId());
                model.getDeepLink().setPackageName(model.getPackageName());
            }
        }
    }

    /**
     * A SimpleDownloadController never replaces a controller already registered for the id; any
     * other type overwrites it.
     */
    public void addDownloadController(long downloadId, DownloadController downloadController) {
        if (downloadController == null) {
            return;
        }
        if (controllers.get(downloadId) != null && downloadController instanceof SimpleDownloadController) {
            return;
        }
        controllers.put(downloadId, downloadController);
    }

    /**
     * Returns null when nullable is false. Otherwise it returns the first model whose download URL
     * matches; map iteration order is unspecified, so with several matches which one is returned
     * is not defined.
     */
    public DownloadModel getDownloadModel(String url, boolean nullable) {
        if (TextUtils.isEmpty(url) || !nullable) {
            return null;
        }
        for (DownloadModel model : models.values()) {
            if (model != null && url.equals(model.getDownloadUrl())) {
                return model;
            }
        }
        return null;
    }

    public DownloadModel getDownloadModel(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadModel model : models.values()) {
            if (model != null && packageName.equals(model.getPackageName())) {
                return model;
            }
        }
        return null;
    }

    public void addDownloadEventConfig(long downloadId, DownloadEventConfig downloadEventConfig) {
        if (downloadEventConfig == null) {
            return;
        }
        if (controllers.get(downloadId) != null && downloadEventConfig instanceof SimpleDownloadEventConfig) {
            return;
        }
        eventConfigs.put(downloadId, downloadEventConfig);
    }

    /**
     * Only AdDownloadModel instances are renamed, and every such model with a matching URL is
     * updated, not just the first.
     */
    public void correctModelsPkgName(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (DownloadModel model: models.values()) {
            if (model instanceof AdDownloadModel && TextUtils.equals(model.getDownloadUrl(), url)) {
                ((AdDownloadModel) model).setPackageName(packageName);
            }
        }
    }

    public ComplianceDataItem getComplianceDataItem(long downloadId) {
        return complianceDataItems.get(downloadId);
    }

    public DownloadController getDownloadController(long downloadId) {
        return controllers.get(downloadId);
    }

    public DownloadEventConfig getDownloadEventConfig(long downloadId) {
        return eventConfigs.get(downloadId);
    }

    public DownloadModel getDownloadModel(long downloadId) {
        return models.get(downloadId);
    }

    /**
     * Never returns null: a missing event config or controller is replaced by a fresh Simple*
     * default that is not stored back in the maps, while model and complianceDataItem may still be
     * null.
     */
    @NonNull
    public ModelBox getModelBox(long downloadId) {
        ModelBox modelBox = new ModelBox();
        modelBox.id = downloadId;
        modelBox.model = getDownloadModel(downloadId);
        modelBox.event = getDownloadEventConfig(downloadId);
        if (modelBox.event == null) {
            modelBox.event = new SimpleDownloadEventConfig();
        }
        modelBox.controller = getDownloadController(downloadId);
        if (modelBox.controller == null) {
            modelBox.controller = new SimpleDownloadController();
        }
        modelBox.complianceDataItem = getComplianceDataItem(downloadId);
        return modelBox;
    }

    public NativeDownloadModel getNativeDownloadModel(long downloadId) {
        return nativeModels.get(downloadId);
    }

    /**
     * Tries three matches in order: the downloader task id, then the native model id stored under
     * "extra" in the info's extra JSON, then the download URL. Unparsable extra JSON is printed
     * and the search falls through to the URL match.
     */
    public NativeDownloadModel getNativeModelByInfo(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (model.getDownloadId() == info.getId()) {
                return model;
            }
        }

        if (!TextUtils.isEmpty(info.getExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(info.getExtra());
                long id = ToolUtils.optLong(jsonObject, "extra");
                // An id of 0 skips this lookup; a non-zero id that matches no model is reported as
                // a data error before falling back to the URL.
                if (id != 0) {
                    for (NativeDownloadModel model : nativeModels.values()) {
                        if (model == null) {
                            continue;
                        }
                        if (model.getId() == id) {
                            return model;
                        }
                    }
                    TTDownloaderMonitor.inst().monitorDataError("getNativeModelByInfo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.getDownloadUrl(), info.getUrl())) {
                return model;
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByInfoId(int taskId) {
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (model.getDownloadId() == taskId) {
                return model;
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByPkg(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (pkgName.equals(model.getPackageName())) {
                return model;
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByTaskKey(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (taskKey.equals(model.getDownloadHandlerTaskKey())) {
                return model;
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (url.equals(model.getDownloadUrl())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Loading runs on a CPU task, so the native map can be empty or partial until it finishes.
     * putAll overwrites entries with the same id that were put before the load.
     */
    public void init() {
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                if (!init) {
                    synchronized (ModelManager.class) {
                        if (!init) {
                            nativeModels.putAll(SharedPrefsManager.getInstance().getAllNativeDownloadModels());
                            init = true;
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Refreshes native models only for downloads whose status counts as finished, and only when
     * the converted model's id is already in the map, so unknown ids are never added. The id list
     * is snapshotted before the loop.
     */
    public void mergeDownloadList(List<DownloadInfo> downloadInfoList) {
        List<Long> ids = new ArrayList<>();
        for (NativeDownloadModel model : nativeModels.values()) {
            ids.add(model.getId());
        }

        for (DownloadInfo info : downloadInfoList) {
            if (DownloadStatus.isDownloadOver(info.getStatus())) {
                NativeDownloadModel model = ToolUtils.transferDownloadInfoIntoNativeDownloadModel(info);
                if (model != null && ids.contains(model.getId())) {
                    putNativeModel(model);
                }
            }
        }
    }

    /**
     * Updates memory first, then persists the same model to prefs.
     */
    public synchronized void putNativeModel(NativeDownloadModel model) {
        if (model == null) {
            return;
        }
        nativeModels.put(model.getId(), model);
        SharedPrefsManager.getInstance().saveNativeDownloadModel(model);
    }

    /**
     * Clears only the per-id registration maps; native models stay until one of the
     * removeNativeModel methods is called.
     */
    public void removeMemoryCaches(long downloadId) {
        models.remove(downloadId);
        eventConfigs.remove(downloadId);
        controllers.remove(downloadId);
    }

    /**
     * Wraps the single model so removal follows the same prefs-then-memory path as
     * removeNativeModels.
     */
    public synchronized void removeNativeModel(NativeDownloadModel model) {
        List<NativeDownloadModel> models = new ArrayList<>();
        models.add(model);
        removeNativeModels(models);
    }

    /**
     * Deletes the prefs entries for the ids from getNativeModelIds first, then removes each model
     * from memory by getId().
     */
    public synchronized void removeNativeModels(List<NativeDownloadModel> models) {
        SharedPrefsManager.getInstance().removeNativeDownloadModels(SharedPrefsManager.getNativeModelIds(models));
        for (NativeDownloadModel model : models) {
            nativeModels.remove(model.getId());
        }
    }

    /**
     * Prefs entries are removed by the string form of each id, e.g. 42L becomes "42", after the
     * in-memory entries are dropped.
     */
    public synchronized void removeNativeModelsById(List<Long> ids) {
        List<String> idsWaitRemove = new ArrayList<>();
        for (long id : ids) {
            idsWaitRemove.add(String.valueOf(id));
            nativeModels.remove(id);
        }
        SharedPrefsManager.getInstance().removeNativeDownloadModels(idsWaitRemove);
    }

    /**
     * Renames every native model with the given URL in memory only, without persisting, and
     * returns the changed models by id. An empty URL or package name yields an empty map.
     */
    @NonNull
    public Map<Long, NativeDownloadModel> correctNativeModelsPkgName(String downloadUrl, String pkgName) {
        Map<Long, NativeDownloadModel> eventModels = new HashMap<>();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(pkgName)) {
            return eventModels;
        }

        for (NativeDownloadModel model : nativeModels.values()) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.getDownloadUrl(), downloadUrl)) {
                model.setPackageName(pkgName);
                eventModels.put(model.getId(), model);
            }
        }
        return eventModels;
    }

    /**
     * Returns the live map, not a copy, so callers' changes affect the cache directly and bypass
     * prefs.
     */
    public ConcurrentHashMap<Long, NativeDownloadModel> getAllNativeModels() {
        return nativeModels;
    }
}
