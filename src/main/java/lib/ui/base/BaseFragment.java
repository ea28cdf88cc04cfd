package lib.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.mvp.BaseContract;

/**
 * A page fragment with a presenter: init, then the presenter is made and given this view; the
 * layout (an id or a ready view) is shown, initView and initData run, and the page reports when it
 * becomes visible or invisible to the user.
 */
public abstract class BaseFragment extends Fragment implements BaseContract.BaseView {
    protected BaseContract.BasePresenter presenter;
    private View rootView;
    private boolean visible;

    public abstract Object getLayoutRes();

    public abstract void initView(View root);

    public BaseContract.BasePresenter createPresenter() {
        return null;
    }

    public void init(@Nullable Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void onFragmentVisible() {
    }

    public void onFragmentInvisible() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayoutRes();
        if (layout instanceof View) {
            rootView = (View) layout;
        } else if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setVisible(isVisibleToUser);
        }
    }

    private void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    public View findById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
