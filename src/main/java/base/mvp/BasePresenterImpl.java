package base.mvp;

/**
 * Holds the attached view; it is null before attachView and after onDetach.
 */
public abstract class BasePresenterImpl<V> implements BaseContract.BasePresenter<V> {
    public V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
