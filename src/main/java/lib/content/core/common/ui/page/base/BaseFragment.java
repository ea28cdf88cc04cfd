package lib.content.core.common.ui.page.base;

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

/**
 * A content page kept apart from the fragment that shows it: the page lives in a support fragment
 * ({@link #getFragment()}) or a platform one ({@link #getFragment2()}), which hands it its
 * lifecycle. The page gives its layout ({@link #getLayoutId()}: a layout id or a View) and its
 * presenter ({@link #getPresenterHolder()}, attached to the page while it lives); once the view
 * stands, {@link #onViewCreated(View)} and then {@link #onDataRefresh()} run. While the page is
 * shown it is in its category ({@link #onEnterCategory()} / {@link #onLeaveCategory()}).
 */
public abstract class BaseFragment extends com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy implements FragmentProxy {
    protected BaseContract.BasePresenter presenter;

    public abstract Object getLayoutId();

    public abstract BaseContract.BasePresenter getPresenterHolder();

    public void onViewCreated(@Nullable View view) {
    }

    public void onDataRefresh() {
    }

    public void onEnterCategory() {
    }

    public void onLeaveCategory() {
    }

    public boolean isV4Fragment() {
        return isV4Support();
    }

    public Fragment getSupportFragment() {
        return getFragment();
    }

    public android.app.Fragment getPlatformFragment() {
        return getFragment2();
    }

    /** The activity of the fragment that shows the page. */
    public Activity getMyActivity() {
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        return mFragmentApp != null ? mFragmentApp.getActivity() : null;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = getPresenterHolder();
            if (presenter instanceof BasePresenterImpl && this instanceof BaseContract.BaseView) {
                ((BasePresenterImpl<BaseContract.BaseView>) presenter).attachView((BaseContract.BaseView) this);
            }
        }
        Object layout = getLayoutId();
        mContentView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        onDataRefresh();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        onEnterCategory();
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        onLeaveCategory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl<?>) presenter).detachView();
        }
    }
}
