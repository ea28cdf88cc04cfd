package app.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.lib.ui.mvp.core.base.contract.BaseContract;
import app.lib.ui.mvp.core.base.contract.BasePresenterImpl;
import lib.content.core.common.ui.page.base.FragmentProxy;

/**
 * The drama screens' page: a support Fragment with a presenter ({@link #createPresenter()}, attached
 * to the page while it lives). Subclasses give the layout ({@link #getLayout()}: a layout id or a
 * View), read their data ({@link #initData}), set up the views ({@link #initView}) and start loading
 * ({@link #loadData}); {@link #onPageShow}/{@link #onPageHide} follow what the user sees (resumed,
 * not hidden, visible hint).
 */
public abstract class BaseFragment extends Fragment implements FragmentProxy {
    protected BaseContract.BasePresenter presenter;
    protected View rootView;
    private boolean pageShown;

    public abstract Object getLayout();

    public abstract BaseContract.BasePresenter createPresenter();

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void initView(@Nullable View view) {
    }

    public void loadData() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public Fragment getFragment() {
        return this;
    }

    public Activity getMyActivity() {
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return rootView == null ? null : (V) rootView.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter instanceof BasePresenterImpl && this instanceof BaseContract.BaseView) {
            ((BasePresenterImpl<BaseContract.BaseView>) presenter).attachView((BaseContract.BaseView) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayout();
        rootView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initView(view);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPageShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkPageShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkPageShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkPageShown();
    }

    private void checkPageShown() {
        boolean shown = isResumed() && !isHidden() && getUserVisibleHint() && rootView != null;
        if (shown == pageShown) {
            return;
        }
        pageShown = shown;
        if (shown) {
            onPageShow();
        } else {
            onPageHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl<?>) presenter).detachView();
        }
    }
}
