package base.mvp;

/**
 * The view and presenter roles of a page.
 */
public interface BaseContract {
    interface BaseView {
    }

    interface BasePresenter<V> {
        void attachView(V view);

        void onStart();

        void onDetach();
    }
}
