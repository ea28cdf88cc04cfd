/*
 * Callback for an ActivityResult when a request is canceled or fails with an error.
 */
package activity.result.listener;

import activity.result.ActivityResult;

public interface CancelListener {

  void onCancel(ActivityResult result);

}
