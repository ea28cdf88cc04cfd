package app.dislike;

import android.view.View;

/**
 * One page of the dislike dialog: it makes its view and lets go of it when the dialog closes.
 */
public interface DislikePage {
  View createView();

  void destroy();
}
