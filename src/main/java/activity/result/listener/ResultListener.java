/*
 * Callback told onSuccess for result code -1, and onFailure for code 0 or any launch error.
 */
package activity.result.listener;

import activity.result.ActivityResult;

public interface ResultListener {

  void onSuccess(ActivityResult result);

  void onFailure(ActivityResult result);

}
