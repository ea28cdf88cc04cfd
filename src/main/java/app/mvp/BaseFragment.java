package app.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.IDPWidget;

/**
 * The content SDK's page: a support Fragment that is also the widget the host shows
 * ({@link #getFragment()}). Subclasses give the layout ({@link #getLayoutId()}: a layout id or a
 * View), read their data ({@link #initData}), set up the views ({@link #initView}) and start
 * loading ({@link #loadData}); {@link #onVisible}/{@link #onInvisible} follow what the user sees
 * (resumed, not hidden, visible hint).
 */
public abstract class BaseFragment extends Fragment implements IDPWidget {
    /** This page as a support fragment (pages are always support fragments here). */
    protected final Fragment supportFragment = this;
    /** The platform-fragment form of the page, which this build never has. */
    protected android.app.Fragment appFragment;
    protected Context hostContext;
    protected View rootView;
    private FrameLayout luckContainer;
    private boolean fragmentVisible;
    private boolean attached;

    public abstract Object getLayoutId();

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void initView(View root) {
    }

    public void loadData() {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public boolean isSupportFragment() {
        return true;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        hostContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayoutId();
        View content = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        luckContainer = root;
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return rootView == null ? null : (V) rootView.findViewById(id);
    }

    public <V extends View> V findViewById(int id) {
        return findView(id);
    }

    /** Shows the host's reward view over the page, at its top end. */
    public void addLuckView(View luckView) {
        if (luckView == null || luckContainer == null) {
            return;
        }
        if (luckView.getParent() instanceof ViewGroup) {
            ((ViewGroup) luckView.getParent()).removeView(luckView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
        luckContainer.addView(luckView, lp);
    }

    public void attachLuckView(View luckView) {
        addLuckView(luckView);
    }

    /** Called when the page's reward settings may have changed. */
    public void updateLuckView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility();
    }

    /** Works out whether the user sees the page now and calls onVisible/onInvisible on a change. */
    public void checkVisibility() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && rootView != null;
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /** Reloads the page's content. */
    public void refresh() {
    }

    public void scrollToTop() {
    }

    /** True when the page handled the back press itself. */
    public boolean canBackPress() {
        return false;
    }

    /** Releases what the page holds; called when the page goes away. */
    public void destroy() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }
}
