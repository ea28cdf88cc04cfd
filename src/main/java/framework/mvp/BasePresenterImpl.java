package framework.mvp;

/**
 * The episode page's presenter: holds the view from onBind until onDestroy.
 */
public class BasePresenterImpl<V> {
    protected V view;

    public void onBind(V view) {
        this.view = view;
    }

    public void onDestroy() {
        this.view = null;
    }
}
