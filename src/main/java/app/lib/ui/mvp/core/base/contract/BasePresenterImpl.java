package app.lib.ui.mvp.core.base.contract;

/**
 * The presenter of the drama list and pendant screens: holds the view it fills while attached.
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
