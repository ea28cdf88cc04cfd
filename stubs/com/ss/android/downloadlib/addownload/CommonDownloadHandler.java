// Stand-in for the downloader library's download handler (com.ss.android.downloadlib, not served): one download url with its bound status listeners; a click opens the app, asks the compliance check, starts, pauses, resumes or installs.
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.SimpleDownloadController;
import com.ss.android.download.api.download.SimpleDownloadEventConfig;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.compliance.AdLpComplianceManager;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.applink.AdAppLinkUtils;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonDownloadHandler implements DownloadHandler {
    final DownloadHelper mHelper = new DownloadHelper();
    long mCurrentId;
    DownloadInfo mDownloadInfo;
    boolean mIsNormalScene;

    private Context mContext;
    private DownloadModel mDownloadModel;
    private DownloadEventConfig mDownloadEventConfig;
    private DownloadController mDownloadController;
    private IDownloadButtonClickListener mButtonClickListener;
    private OnItemClickListener mItemClickListener;
    private String mTaskKey;
    private JSONObject mDownloadExtra;
    private boolean mBound;
    private long mLastWorkTime = System.currentTimeMillis();
    private final Map<Integer, Object> mStatusChangeListeners = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final IDownloadListener mDownloadListener = new IDownloadListener() {
        @Override
        public void onStart(DownloadInfo info) {
            mDownloadInfo = info;
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onDownloadStart(mDownloadModel, mDownloadController);
            }
        }

        @Override
        public void onProgress(DownloadInfo info) {
            mDownloadInfo = info;
            DownloadShortInfo shortInfo = shortInfo(info);
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onDownloadActive(shortInfo, info.getDownloadProcess());
            }
        }

        @Override
        public void onPause(DownloadInfo info) {
            mDownloadInfo = info;
            DownloadShortInfo shortInfo = shortInfo(info);
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onDownloadPaused(shortInfo, info.getDownloadProcess());
            }
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            mDownloadInfo = info;
            DownloadShortInfo shortInfo = shortInfo(info);
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onDownloadFailed(shortInfo);
            }
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            mDownloadInfo = info;
            NativeDownloadModel nativeModel = ModelManager.getInstance().getNativeModelByInfo(info);
            if (nativeModel != null) {
                nativeModel.setDownloadFinishDate(System.currentTimeMillis());
                ModelManager.getInstance().putNativeModel(nativeModel);
            }
            DownloadShortInfo shortInfo = shortInfo(info);
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onDownloadFinished(shortInfo);
            }
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            mDownloadInfo = info;
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onIdle();
            }
        }
    };

    private static DownloadShortInfo shortInfo(DownloadInfo info) {
        DownloadShortInfo shortInfo = new DownloadShortInfo();
        shortInfo.updateFromNewDownloadInfo(info);
        return shortInfo;
    }

    private List<DownloadStatusChangeListener> listeners() {
        List<DownloadStatusChangeListener> result = new ArrayList<>();
        for (Object value : mStatusChangeListeners.values()) {
            if (value instanceof SoftReference) {
                value = ((SoftReference<?>) value).get();
            }
            if (value instanceof DownloadStatusChangeListener) {
                result.add((DownloadStatusChangeListener) value);
            }
        }
        return result;
    }

    private Context context() {
        return mContext != null ? mContext : GlobalInfo.getContext();
    }

    @Override
    public DownloadHandler setContext(Context context) {
        if (context != null) {
            mContext = context;
            GlobalInfo.makeSureContext(context);
        }
        return this;
    }

    @Override
    public DownloadHandler setModelId(long modelId) {
        if (modelId > 0) {
            mCurrentId = modelId;
            DownloadModel model = ModelManager.getInstance().getDownloadModel(modelId);
            if (model != null) {
                mDownloadModel = model;
            }
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadEventConfig(DownloadEventConfig eventConfig) {
        if (eventConfig != null) {
            mDownloadEventConfig = eventConfig;
            ModelManager.getInstance().addDownloadEventConfig(mCurrentId, eventConfig);
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadController(DownloadController downloadController) {
        if (downloadController != null) {
            mDownloadController = downloadController;
            ModelManager.getInstance().addDownloadController(mCurrentId, downloadController);
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadModel(DownloadModel downloadModel, int orientation) {
        if (downloadModel != null) {
            ModelManager.getInstance().addDownloadModel(downloadModel, orientation);
            mCurrentId = downloadModel.getId();
            mDownloadModel = ModelManager.getInstance().getDownloadModel(mCurrentId);
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadButtonClickListener(IDownloadButtonClickListener downloadButtonClickListener) {
        mButtonClickListener = downloadButtonClickListener;
        return this;
    }

    @Override
    public DownloadHandler setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public DownloadHandler addStatusChangeListener(int hashCode, DownloadStatusChangeListener statusChangeListener) {
        if (statusChangeListener != null) {
            mStatusChangeListeners.put(hashCode, statusChangeListener);
            mIsNormalScene = true;
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadTaskKey(String taskKey) {
        mTaskKey = taskKey;
        return this;
    }

    public Map<Integer, Object> getStatusChangeListenerMap() {
        return mStatusChangeListeners;
    }

    @Override
    public boolean isBind() {
        return mBound;
    }

    /** Picks up a download that already exists for the url and reports its state to the listeners. */
    @Override
    public void onBind() {
        mBound = true;
        mLastWorkTime = System.currentTimeMillis();
        if (mDownloadModel == null) {
            return;
        }
        DownloadInfo info = AppDownloader.getInstance().getAppDownloadInfo(context(), mDownloadModel.getDownloadUrl());
        mDownloadInfo = info;
        if (info == null) {
            for (DownloadStatusChangeListener listener : listeners()) {
                listener.onIdle();
            }
            return;
        }
        Downloader.getInstance(context()).addListener(info.getId(), mDownloadListener);
        DownloadShortInfo shortInfo = shortInfo(info);
        for (DownloadStatusChangeListener listener : listeners()) {
            switch (info.getStatus()) {
                case DownloadStatus.SUCCESSED:
                    if (ToolUtils.isInstalledApp(mDownloadModel)) {
                        listener.onInstalled(shortInfo);
                    } else {
                        listener.onDownloadFinished(shortInfo);
                    }
                    break;
                case DownloadStatus.PAUSED:
                    listener.onDownloadPaused(shortInfo, info.getDownloadProcess());
                    break;
                case DownloadStatus.FAILED:
                    listener.onDownloadFailed(shortInfo);
                    break;
                case DownloadStatus.CANCELED:
                case DownloadStatus.IDLE:
                    listener.onIdle();
                    break;
                default:
                    listener.onDownloadActive(shortInfo, info.getDownloadProcess());
                    break;
            }
        }
    }

    @Override
    public void setDownloadExtra(JSONObject jsonObject) {
        mDownloadExtra = jsonObject;
    }

    /** Removes one listener; true when none is left, so the handler can be reused. */
    @Override
    public boolean onUnbind(int hashCode) {
        mStatusChangeListeners.remove(hashCode);
        if (mStatusChangeListeners.isEmpty()) {
            mBound = false;
            mLastWorkTime = System.currentTimeMillis();
            if (mDownloadInfo != null) {
                Downloader.getInstance(context()).removeListener(mDownloadInfo.getId(), mDownloadListener);
            }
            return true;
        }
        return false;
    }

    /** 1: a click on the item (open the web page or app), 2: a click on the download button. */
    @Override
    public void handleDownload(int position) {
        mLastWorkTime = System.currentTimeMillis();
        if (position == 1) {
            tryPerformItemClick(true);
        } else {
            tryPerformButtonClick(true);
        }
    }

    private ModelBox box() {
        ModelBox box = ModelManager.getInstance().getModelBox(mCurrentId);
        if (box.model == null) {
            box.model = mDownloadModel;
        }
        if (mDownloadEventConfig != null) {
            box.event = mDownloadEventConfig;
        }
        if (mDownloadController != null) {
            box.controller = mDownloadController;
        }
        return box;
    }

    public void onItemClick() {
        ModelBox box = box();
        GlobalInfo.getDownloadActionListener().onItemClick(context(), box.model, box.controller, box.event);
        AdEventHandler.getInstance().sendClickEvent(mCurrentId, 1);
    }

    public void tryPerformItemClick(boolean fromUser) {
        if (mDownloadModel == null) {
            return;
        }
        if (ToolUtils.isInstalledApp(mDownloadModel) && AdAppLinkUtils.tryAppLinkWhenClick(box(), context())) {
            return;
        }
        onItemClick();
    }

    public void tryPerformButtonClick(boolean fromUser) {
        if (mDownloadModel == null) {
            return;
        }
        ModelBox box = box();
        if (ToolUtils.isInstalledApp(mDownloadModel)) {
            if (AdAppLinkUtils.tryAppLinkWhenClick(box, context())) {
                return;
            }
        }
        refreshDownloadInfo();
        if (needBeginDownload()) {
            DownloadController controller = box.controller == null ? new SimpleDownloadController() : box.controller;
            if (AdLpComplianceManager.getInstance().shouldRequestComplianceInfo(context(), mDownloadModel, controller, box.complianceDataItem)) {
                if (mButtonClickListener != null) {
                    mButtonClickListener.handleComplianceDialog(true);
                }
                AdLpComplianceManager.getInstance().requestComplianceData(box, context());
            } else {
                innerStartDownload(fromUser, false);
            }
            return;
        }
        int status = mDownloadInfo.getStatus();
        Downloader downloader = Downloader.getInstance(context());
        if (DownloadStatus.isDownloading(status)) {
            downloader.pause(mDownloadInfo.getId());
            sendClick(box, box.event == null ? null : box.event.getClickPauseLabel());
        } else if (status == DownloadStatus.PAUSED) {
            downloader.resume(mDownloadInfo.getId());
            sendClick(box, box.event == null ? null : box.event.getClickContinueLabel());
        } else if (status == DownloadStatus.SUCCESSED) {
            sendClick(box, box.event == null ? null : box.event.getClickInstallLabel());
            AppDownloader.getInstance().startInstall(context(), mDownloadInfo);
        }
    }

    private void sendClick(ModelBox box, String label) {
        if (!TextUtils.isEmpty(label)) {
            AdEventHandler.getInstance().sendEvent(null, label, null, box);
        }
    }

    private void refreshDownloadInfo() {
        if (mDownloadModel != null) {
            DownloadInfo info = AppDownloader.getInstance().getAppDownloadInfo(context(), mDownloadModel.getDownloadUrl());
            if (info != null) {
                mDownloadInfo = info;
            }
        }
    }

    /** True when there is no download to continue: never started, canceled or failed. */
    public boolean needBeginDownload() {
        if (mDownloadInfo == null) {
            return true;
        }
        int status = mDownloadInfo.getStatus();
        return status == DownloadStatus.IDLE || status == DownloadStatus.CANCELED || status == DownloadStatus.FAILED;
    }

    /**
     * Hands the model to the app downloader, keeps a stored record of it and tells the completed
     * listeners that it started.
     */
    public void innerStartDownload(boolean fromUser, boolean afterCompliance) {
        if (mDownloadModel == null || TextUtils.isEmpty(mDownloadModel.getDownloadUrl())) {
            return;
        }
        ModelBox box = box();
        JSONObject extra = new JSONObject();
        try {
            extra.put("extra", String.valueOf(mDownloadModel.getId()));
            if (mDownloadExtra != null) {
                extra.put("download_extra", mDownloadExtra);
            }
        } catch (Exception ignored) {
        }
        AppTaskBuilder builder = new AppTaskBuilder(context(), mDownloadModel.getDownloadUrl())
                .name(fileName(mDownloadModel))
                .title(mDownloadModel.getName())
                .mimeType(mDownloadModel.getMimeType())
                .packageName(mDownloadModel.getPackageName())
                .extra(extra.toString())
                .mainThreadListener(mDownloadListener);
        int downloadId = AppDownloader.getInstance().addDownloadTask(builder);
        if (downloadId == 0) {
            return;
        }
        mDownloadInfo = Downloader.getInstance(context()).getDownloadInfo(downloadId);
        NativeDownloadModel nativeModel = new NativeDownloadModel(mDownloadModel, box.event, box.controller, downloadId);
        nativeModel.setDownloadStartDate(System.currentTimeMillis());
        ModelManager.getInstance().putNativeModel(nativeModel);
        if (mDownloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) mDownloadModel).setDownloadStartDate(nativeModel.getDownloadStartDate());
        }
        GlobalInfo.getDownloadActionListener().onItemStart(context(), mDownloadModel, box.controller);
        DownloadDispatcher.getInstance().notifyDownloadStart(mDownloadModel, box.controller, box.event);
        sendClick(box, box.event == null ? new SimpleDownloadEventConfig().getClickStartLabel() : box.event.getClickStartLabel());
    }

    private static String fileName(DownloadModel model) {
        String base = !TextUtils.isEmpty(model.getPackageName()) ? model.getPackageName() : String.valueOf(model.getId());
        return base + ".apk";
    }

    @Override
    public void cancelDownload(boolean force) {
        refreshDownloadInfo();
        if (mDownloadInfo != null) {
            Downloader.getInstance(context()).cancel(mDownloadInfo.getId());
        }
    }

    @Override
    public void resetHandlerInfo() {
        mStatusChangeListeners.clear();
        mDownloadModel = null;
        mDownloadEventConfig = null;
        mDownloadController = null;
        mDownloadInfo = null;
        mTaskKey = null;
        mCurrentId = 0;
        mBound = false;
    }

    @Override
    public long getLastWorkTime() {
        return mLastWorkTime;
    }

    @Override
    public String getDownloadTaskKey() {
        return mTaskKey;
    }

    @Override
    public long getDownloadAdId() {
        return mCurrentId;
    }

    @Override
    public boolean isSupportSilentDownload() {
        return false;
    }

    @Override
    public boolean isDownloadStarted() {
        refreshDownloadInfo();
        return mDownloadInfo != null && !needBeginDownload();
    }
}
