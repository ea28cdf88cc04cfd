/*
 * Contract for binding items by int key and finding positions, with a callback reporting item
 * changes, removals and insertions.
 */
package app.dislike;

import android.view.View;

public interface DislikeManager {
  int findPosition(int d);

  void bind(int d, ItemCallback itemCallback, boolean isCustom);

  interface ItemCallback {
    void onItemChanged(int count, int dislikeView, int state_click);

    View getItemView(int d);

    void onItemRemoved(int d);

    void onItemInserted(int d);
  }
}
