package app.dp.base.core.ui.mvp.page;

import android.view.View;

import app.mvp.BaseContract;
import app.mvp.BaseDetailFragment;

/**
 * A content page with a presenter whose layout is given by {@link #getLayout()}; its views are
 * looked up with {@link #findById(int)}.
 */
public abstract class BaseMvpFragment extends BaseDetailFragment<BaseContract.BasePresenter> {

    public abstract Object getLayout();

    @Override
    public Object getLayoutId() {
        return getLayout();
    }

    public <V extends View> V findById(int id) {
        return findView(id);
    }

    /** The platform-fragment form of the page, which pages never have here (they are support fragments). */
    public android.app.Fragment getFragment2() {
        return appFragment;
    }
}
