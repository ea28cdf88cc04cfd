/*
 * Holds a View and the Context read from it once in the constructor, and exposes both through
 * plain getters.
 */
package app.activity;

import android.content.Context;
import android.view.View;

public class BaseCounterView {
    private Context context;
    private View view;

    public BaseCounterView(View view) {
        this.view = view;
        this.context = view.getContext();
    }

    public View getView() {
        return this.view;
    }

    public Context getContext() {
        return this.context;
    }
}
