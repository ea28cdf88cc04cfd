package app.drama.base;

/**
 * A drama list presenter bound to its view while the view is shown; view is null before
 * attachView and after detachView.
 */
public class BasePresenterImpl<V extends BaseContract.BaseView> implements BaseContract.BasePresenter {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
