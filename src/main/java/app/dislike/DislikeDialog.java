package app.dislike;

import android.app.Dialog;
import android.content.Context;

/**
 * The dislike dialog. Its pages report a choice through the SelectListener's callback, mark the
 * result handled and close it.
 */
public class DislikeDialog extends Dialog {
  private boolean resultHandled;

  public DislikeDialog(Context context) {
    super(context);
  }

  public boolean isResultHandled() {
    return resultHandled;
  }

  public void setResultHandled(boolean resultHandled) {
    this.resultHandled = resultHandled;
  }

  public void closeDialog() {
    dismiss();
  }

  /** Holds the host's callback for the dialog's choices. */
  public static class SelectListener {
    public Callback callback;

    public SelectListener(Callback callback) {
      this.callback = callback;
    }
  }

  public interface Callback {
    void onNoDislikeClick();
  }
}
