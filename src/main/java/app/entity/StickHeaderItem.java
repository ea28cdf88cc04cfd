package app.entity;

import android.view.View;

/**
 * The host's view stuck on top of the news list (IDPNewsListener.onDPStickView).
 */
public class StickHeaderItem {
    public final View view;

    public StickHeaderItem(View view) {
        this.view = view;
    }
}
