/*
 * Value handed to listeners for one finished request: either the request code, result code and
 * returned Intent from the launched activity, or a Throwable when launching or delivering failed,
 * along with the ActivityResultHelper that produced it.
 */
package activity.result;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ActivityResult {
  @NonNull
  private final ActivityResultHelper owner;
  private final int requestCode;
  private final int resultCode;
  @Nullable
  private final Intent data;
  @Nullable
  private Throwable throwable;

  public ActivityResult(@NonNull ActivityResultHelper owner, int requestCode, int resultCode, @Nullable Intent data) {
    this.owner = owner;
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }

  /**
   * Error form: request and result codes are 0 and data is null, so getResultCode alone cannot
   * tell an error from RESULT_CANCELED; check getError for non-null.
   */
  public ActivityResult(@NonNull ActivityResultHelper owner, @Nullable Throwable throwable) {
    this(owner, 0, 0, null);

    this.throwable = throwable;
  }

  @Nullable
  public Throwable getError() {
    return throwable;
  }

  @Nullable
  public Intent getData() {
    return data;
  }

  @NonNull
  public ActivityResultHelper getOwner() {
    return owner;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public int getResultCode() {
    return resultCode;
  }
}
