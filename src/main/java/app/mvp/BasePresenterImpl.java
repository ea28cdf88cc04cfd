package app.mvp;

/**
 * Keeps the attached view; {@code view} is null before attach and after destroy.
 */
public class BasePresenterImpl<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
