/*
 * Keeps the view given to attachView until detach clears it; the loading and toast helpers forward
 * to the view only while one is attached, so calls made after detach are silently ignored.
 */
package app.mvp;

public abstract class BasePresenter<T extends View2> implements Presenter<T> {
    public T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    public void hideLoadingView() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void showLoadingView() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void showToast(String msg) {
        if (view != null) {
            view.toast(msg);
        }
    }

    @Override
    public void detach() {
        this.view = null;
    }
}
