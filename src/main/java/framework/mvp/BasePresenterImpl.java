package framework.mvp;

/**
 * The episode page's presenter: holds the view from onBind on, past onDestroy, for the answers
 * that arrive after the page has gone.
 */
public class BasePresenterImpl<V> {
    protected V view;

    public void onBind(V view) {
        this.view = view;
    }

    public void onDestroy() {
    }
}
