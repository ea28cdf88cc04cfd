/*
 * Base for banner renderers: it inflates a named layout into a root view, lets subclasses look up
 * children by id or resource name, and forwards show, click, close, fail and add-view events to
 * one RendererListener. render delegates to the subclass's bindAd. Lookups return null until
 * createView has produced a root view. removeView detaches the root from its parent and then
 * reports a close.
 */
package app.ad.show2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ad.model.AdData;
import app.ad.model.AdShowParams;
import app.util.AppContext;
import app.util.ResourceUtils;

public abstract class AbsBannerRenderer {

    public AdData adData;

    public AdShowParams showParams;

    public RendererListener listener;

    private View rootView;


    public AbsBannerRenderer(AdShowParams showParams, AdData adData) {
        this.showParams = showParams;
        this.adData = adData;
    }

    /**
     * Returns null while no root view exists; otherwise it searches the inflated tree, and the
     * generic return type casts to whatever type the caller assigns.
     */
    public <T extends View> T findView(int viewId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    /**
     * Resolves the name to an id through ResourceUtils, then searches exactly as findView does.
     */
    public <T extends View> T findViewByName(String viewName) {
        int viewId = ResourceUtils.getViewId(viewName);
        return findView(viewId);
    }

    public final void render() {
        bindAd(showParams, adData);
    }


    public abstract void bindAd(AdShowParams showParams, AdData adData);

    /**
     * An inflation failure is caught and printed, and the previous root (null on the first call)
     * is returned, so callers must null-check. Inflating with no parent leaves the view without
     * layout params until the caller sets some.
     */
    public View createView() {
        try {
            rootView = LayoutInflater.from(AppContext.getContext()).inflate(ResourceUtils.getLayoutId(getLayoutName()), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return rootView;
    }


    public abstract String getLayoutName();

    /**
     * Close is reported only when the view was actually attached, so a second call after detaching
     * does nothing.
     */
    public void removeView() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            notifyClose();
        }
    }

    /**
     * Events a renderer raises; onAddView passes the banner view with its preferred width and
     * height in dp for the owner to place.
     */
    public interface RendererListener {

        void onShow(View view);

        void onClick(View view);

        void onClose();

        void onFail(int code, String msg);

        void onAddView(View view, float width, float height);
    }

    public void setListener(RendererListener listener) {
        this.listener = listener;
    }

    public void notifyShow(View view) {
        if (listener != null) {
            listener.onShow(view);
        }
    }

    public void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void notifyClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void notifyFail(int code, String msg) {
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    public void notifyAddView(View view, float width, float height) {
        if (listener != null) {
            listener.onAddView(view, width, height);
        }
    }

}
