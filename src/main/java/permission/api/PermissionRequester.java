/*
 * Contract for requesting a queue of permissions, then running onFinish once the queue is done.
 */
package permission.api;

import android.app.Activity;

import permission.model.PermissionTip;

import java.util.Queue;

public interface PermissionRequester {
    void request(Activity activity, Queue<PermissionTip> requirePermissionQueue, Runnable onFinish);
}
