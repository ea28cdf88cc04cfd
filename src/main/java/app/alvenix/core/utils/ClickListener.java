package app.alvenix.core.utils;

import android.view.View;

/** A click listener whose subclasses handle the click in {@link #onViewClicked(View)}. */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        onViewClicked(v);
    }

    public abstract void onViewClicked(View v);
}
