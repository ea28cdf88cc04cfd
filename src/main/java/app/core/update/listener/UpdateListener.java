package app.core.update.listener;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

/**
 * Told what an update does: the check (local versions by access key, packages found), each
 * package's download, activation and outcome, and channels cleaned or busy. Every hook does
 * nothing unless overridden.
 */
public abstract class UpdateListener {
    /** A channel's files were removed by a server clean strategy. */
    public void onClean(String accessKey, String channel) {
    }

    /** Another update of the channel is running. */
    public void onUpdating(String channel) {
    }

    public void onUpdateStart(String accessKey) {
    }

    public void onCheckSuccess(Map<String, List<Pair<String, Long>>> totalProgress, Map<String, List<UpdatePackage>> availableList) {
    }

    public void onCheckFailed(int current, Map<String, List<Pair<String, Long>>> totalProgress, Throwable throwable) {
    }

    public void onCheckError(Map<String, List<Pair<String, Long>>> totalProgress, Throwable throwable) {
    }

    public void onPackageStart(UpdatePackage updatePackage) {
    }

    public void onDownloadSuccess(UpdatePackage updatePackage) {
    }

    public void onDownloadFailed(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateFailed(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onUpdateSuccess(UpdatePackage updatePackage, long downloadTime) {
    }

    public void onChannelUpdateFailed(String channel, Throwable e) {
    }

    public void onUpdateFailed(UpdatePackage updatePackage, Throwable e) {
    }

    /** All packages this listener waited for have ended. */
    public void onUpdateFinish() {
    }

    public void onPatchStart(UpdatePackage updatePackage) {
    }

    public void onRetry(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onChannelEnd(String channel, long elapsed) {
    }
}
