/*
 * Base for toolbars that inflate a layout into a container and show its root view only while both
 * the visible and active flags are true. Both flags start false, so a new toolbar stays hidden
 * until setVisible(true) and setActive(true) have both run.
 */
package app.video.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device.util.ViewUtils;

public abstract class ToolbarLayout {

    public View rootView;
    public boolean visible;
    public boolean active;

    public abstract int getLayoutId();

    public abstract int getContainerId();

    private void updateVisibility() {
        ViewUtils.setVisibility(rootView, (visible && active)? View.VISIBLE : View.GONE);

    }

    public void reset() {

    }


    public void inflate(Context context, ViewGroup container) {
        if (context == null) {
            return;
        }
        LayoutInflater infl = LayoutInflater.from(context);
        infl.inflate(getLayoutId(), container);
        // The root view is looked up in the container by getContainerId, so that id must belong to
        // the inflated layout.
        rootView = container.findViewById(getContainerId());

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateVisibility();
    }
    public void setActive(boolean show) {
        active = show;
        updateVisibility();
    }

    public boolean isShown() {
        return ViewUtils.isVisible(rootView);
    }
}
