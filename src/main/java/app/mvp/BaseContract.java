package app.mvp;

/**
 * The content pages' view/presenter contract: a presenter is attached to its view when the page
 * starts and destroyed with the page.
 */
public interface BaseContract {
    interface BaseView {
    }

    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void onDestroy();
    }
}
