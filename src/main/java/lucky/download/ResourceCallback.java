/*
 * Receives a download's outcome: the entity on success, a download result on failure, or an update
 * result on error.
 */
package lucky.download;

import app.resource.ResourceEntity;

/**
 * 资源下载回调
 */
public interface ResourceCallback {
    void onSuccess(ResourceEntity entity);

    void onFailure(DownloadResult result);

    void onError(UpdateResult result);
}
