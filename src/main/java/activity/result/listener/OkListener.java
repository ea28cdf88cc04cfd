/*
 * Callback for an ActivityResult only when the launched activity returns RESULT_OK (-1).
 */
package activity.result.listener;

import activity.result.ActivityResult;

public interface OkListener {

  void onOk(ActivityResult result);

}
