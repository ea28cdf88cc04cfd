/*
 * Static helpers that wrap an Intent, with optional launch options, in a RequestActivityForResult
 * so ActivityResultHelper can hand it to its result fragment.
 */
package activity.result.request;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ss.union.game.sdk.common.activityresult.request.Request;
import com.ss.union.game.sdk.common.activityresult.request.RequestActivityForResult;

public class RequestFactory {

  private RequestFactory() {
    super();
  }

  /**
   * Passes null options; the intent is not checked here.
   */
  public static Request createRequest(Intent intent) {
    return new RequestActivityForResult(intent, null);
  }

  public static Request createRequestWithBundle(Intent intent, @Nullable Bundle options) {
    return new RequestActivityForResult(intent, options);
  }
}
