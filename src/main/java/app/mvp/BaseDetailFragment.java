package app.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A page with a presenter: {@link #createPresenter()} makes it when the page is created, it is
 * attached to the page when the page is its view, and destroyed with the page.
 */
public abstract class BaseDetailFragment<P extends BaseContract.BasePresenter> extends BaseFragment {
    protected P presenter;

    public abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null && this instanceof BaseContract.BaseView) {
            presenter.attachView((BaseContract.BaseView) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
