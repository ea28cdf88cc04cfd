/*
 * Base class for the pages hosted inside a MainDialog. bind stores the dialog, and navigation,
 * replace, back and close each hide the soft keyboard and then forward to it. onCreateView wraps
 * the page layout, found by resource name or taken from getContentView when the name is empty, in
 * a FrameLayout that fills its parent. init reads the arguments, then binds the presenter and
 * calls initView, initData, initListener and loadData in that order, or goes back when the
 * arguments are rejected. init runs straight from onActivityCreated, or, with lazy loading on,
 * only once the page is both visible and has a view; isVisible, isViewCreated and isLazyLoad track
 * this and are reset in onDestroyView.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.UIUtils;

import app.mvp.View2;
import app.mvp.Presenter;
import app.util.AntiShakeListener;
import app.util.AppContext;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StatusBarUtils;
import app.util.ToastManager;
import app.util.inflate.SafeInflater;
import app.util.log.Logger;

import java.util.List;

public abstract class BaseFragment<C, P extends Presenter> extends Fragment implements View2 {

    /**
     * Stored by setCallback for subclasses to read through getCallback.
     */
    private C mCallback;

    /**
     * Set on attach, or from the container in onCreateView, and returned by the overridden
     * getContext.
     */
    private Context mContext;

    public ViewGroup containerView;

    /**
     * Set by bind. While it is null, back, close, navigation and replace do nothing.
     */
    private MainDialog baseDialog;

    /**
     * Built on first use from the simple class name and reused as the log tag.
     */
    private String innerTAG;

    /**
     * Fragment当前状态是否可见
     */
    public boolean isVisible = false;

    /**
     * 是否已完成懒加载
     */
    public boolean isLazyLoad = false;

    /**
     * Cleared when the view is created and on resume, and set on pause.
     */
    public boolean isPaused;

    public P mPresenter;

    /**
     * 视图是否已创建
     */
    private boolean isViewCreated = false;

    private ProgressDialog mProgressDialog;

    /**
     * Starts at -1, so the first configuration change always reaches the orientation hooks.
     */
    private int orientation = -1;

    /**
     * 关闭加载框
     */
    private void dismissProgressDialog() {
        // The reference is dropped after dismissal, so a later hideLoading passes null to
        // LoadingDialogs.
        LoadingDialogs.dismissDialog(mProgressDialog);
        mProgressDialog = null;
    }

    /**
     * 点击按钮进行防抖动出理
     *
     * @return
     */
    public View.OnClickListener antiShake(View.OnClickListener listener) {
        return new AntiShakeListener(listener);
    }

    /**
     * 返回事件
     */
    public void back() {
        // backOrDismiss pops the child back stack when more than one page exists and the dialog is
        // resumed; otherwise it dismisses the whole dialog.
        if (baseDialog != null) {
            hideKeyboard();
            baseDialog.backOrDismiss();
        }
    }

    private void lazyLoad() {
        // init runs at most once per view lifetime, and only when the page is visible and its view
        // exists. onDestroyView clears isLazyLoad so that a recreated view initializes again.
        if (!isVisible || !isViewCreated) {
            return;
        }

        //重复加载
        if (isLazyLoad) {
            return;
        }

        isLazyLoad = true;
        init();
    }

    public void bind(MainDialog mainDialog) {
        baseDialog = mainDialog;
    }

    /**
     * 用于判断是否可以底部返回
     *
     * @return true 可以返回
     */
    public boolean canShowBack() {
        // True only when the dialog holds two or more child fragments. For example, after one
        // navigation from the first page the count is 2, so this returns true.
        if (baseDialog != null) {
            List<Fragment> fragments = baseDialog.getChildFragments();
            return fragments != null && fragments.size() > 1;
        }
        return false;
    }

    /**
     * 关闭
     */
    public void close() {
        // Closes the whole dialog, not just this page.
        if (baseDialog != null) {
            hideKeyboard();
            baseDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 通过id绑定组件
     *
     * @param id 布局文件id
     * @param <T> 绑定的View对象
     * @return view
     */
    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView. The cast to T is unchecked, so asking for the wrong
        // view type fails at the caller.
        if (containerView == null)
            return null;

        return containerView.findViewById(id);
    }

    /**
     * 解决状态栏覆盖顶部
     * 示例：当根布局是RelativeLayout适配状态栏覆盖顶部问题，就可以使用fitStatusBar(mRootView)进行设置顶部paddingTop(top = top + statusBarHeight)
     * @param view 需要配置的 View
     */
    public void fitStatusBar(View view) {
        // Adds the status bar height to the current top padding on every call. For example, 10
        // plus 60 gives 70, and a second call would give 130.
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public C getCallback() {
        return mCallback;
    }

    /**
     * Returns mContext rather than the framework's host context, so it is null until attach or
     * onCreateView sets it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public MainDialog getDialog() {
        return baseDialog;
    }

    public String getTAG() {
        if (innerTAG == null) {
            innerTAG = getClass().getSimpleName();
        }
        return innerTAG;
    }

    /**
     * 获取显示的 Fragment 窗口
     * @return
     */
    public Window getWindow() {
        // Null until the page is bound and the dialog has created its Dialog.
        if (baseDialog != null && baseDialog.getDialog() != null) {
            return baseDialog.getDialog().getWindow();
        }
        return null;
    }

    /**
     * 并且隐藏软键盘
     */
    public void hideKeyboard() {
        // Does nothing unless some view inside this page currently has focus.
        if (containerView == null || mContext == null)
            return;
        final View view = containerView.findFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null && im.isActive()) {
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * 是否是横屏
     * @return
     */
    public boolean isLandscape() {
        return UIUtils.isHorizontalScreen();
    }

    public int layoutId(String name) {
        return ResourceUtils.getLayoutId(name);
    }

    public void log(String message) {
        Logger.print(getTAG(), message);
    }

    /**
     * navigation to target page
     *
     * @param showFragment
     */
    public void navigation(BaseFragment showFragment) {
        if (baseDialog != null) {
            hideKeyboard();
            baseDialog.showFragment(this, showFragment);
        }
    }

    /**
     * Without lazy loading, init runs here on every view creation. With it, lazyLoad may still
     * wait for visibility.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isOpenLazyLoad()) {
            lazyLoad();
        } else {
            init();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * On API 23 and above the Context overload already sets mContext, so this overload only sets
     * it on older versions.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    public void onAttachToContext(Context context) {
        mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A repeated notification with the same orientation is ignored. Orientations other than
        // landscape and portrait are recorded but call neither hook.
        if (orientation == newConfig.orientation)
            return;

        orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            // Each animator id that MainDialog passes to its transactions maps to a 400 ms
            // translationX slide across the screen width; for example, slide_in_right moves from
            // the screen width to 0. The fragment manager sets the target, and any failure falls
            // back to super.
            if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_right")) {
                ObjectAnimator objAnim = ObjectAnimator.ofFloat(null, "translationX", UIUtils.getScreenWidth(), 0.0f);
                objAnim.setDuration(400);
                return objAnim;
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_left")) {
                ObjectAnimator objAnim = ObjectAnimator.ofFloat(null, "translationX", 0.0f, -UIUtils.getScreenWidth());
                objAnim.setDuration(400);
                return objAnim;
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_left")) {
                ObjectAnimator objAnim = ObjectAnimator.ofFloat(null, "translationX", -UIUtils.getScreenWidth(), 0.0f);
                objAnim.setDuration(400);
                return objAnim;
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_right")) {
                ObjectAnimator objAnim = ObjectAnimator.ofFloat(null, "translationX", 0.0f, UIUtils.getScreenWidth());
                objAnim.setDuration(400);
                return objAnim;
            }
        } catch (Throwable ignore) {
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to the container's context when no attach callback has set mContext.
        if (mContext == null) {
            mContext = container.getContext();
        }

        // A null inflater is rebuilt from the activity, then this page's context, then AppContext.
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (AppContext.getContext() != null) {
                inflater = LayoutInflater.from(AppContext.getContext());
            }
        }

        //配置内容的root
        containerView = new FrameLayout(getContext());
        // This full-size wrapper is the view returned to the dialog's content container; the page
        // layout is added inside it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(layoutParams);

        if (inflater != null) {
            String layoutId = getLayoutId();
            // An empty layout name means the page supplies its view through getContentView, which
            // subclasses must then override.
            if (TextUtils.isEmpty(layoutId)) {
                containerView.addView(getContentView());
            } else {
                int layout = ResourceUtils.getLayoutId(getLayoutId());
                // Same recovery as in BaseDialogFragment: a 0 id with no AppContext initializes it
                // from this page's context and looks the id up again.
                if (layout == 0 && AppContext.getContext() == null) {
                    AppContext.init(getContext().getApplicationContext());
                    layout = ResourceUtils.getLayoutId(getLayoutId());
                }
                //自动加载布局
                containerView.addView(SafeInflater.safeInflate(inflater, layout, container, false));
            }
        } else {
            int layout = ResourceUtils.getLayoutId(getLayoutId());
            //自动加载布局
            containerView.addView(SafeInflater.safeInflate(inflater, layout, container, false));
        }

        // Must be set before onActivityCreated, which runs lazyLoad and needs the view to exist.
        isViewCreated = true;
        isPaused = false;

        return containerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resetting the flags lets lazy loading run again if the view is recreated. The presenter
        // is detached and cleared here.
        isLazyLoad = false;
        isVisible = false;
        isViewCreated = false;
        //解绑
        presenterUnBindView();
    }

    /**
     * 实现自动隐藏和展示子组件
     *
     * @param hidden hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //与 setUserVisibleHint 作用相同，判断当前 fragment 的显示隐藏,兼容 setUserVisibleHint 的问题
        isVisible = !hidden;
        if (hidden) {
            onInvisible();
        } else {
            // The lazy load is tried before onVisible, so init has run before the status bar is
            // updated.
            if (isOpenLazyLoad()) {
                lazyLoad();
            }
            onVisible();
        }
    }

    /**
     * 用户不可见
     */
    public void onInvisible() {
        log("hide");
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // A page that is added and not hidden counts as visible on resume. onVisible sets
        // isVisible before lazyLoad checks it, so a lazy page first initializes on its first
        // resume.
        if (isAdded() && !isHidden()) {
            onVisible();
            if (isOpenLazyLoad()) {
                lazyLoad();
            }
        }
    }

    /**
     * 用户可见
     */
    public void onVisible() {
        isVisible = true;
        updateStatusBarUI();
        log("show");
    }

    /**
     * The presenter may be null, since initPresenter returns null by default; attachView is called
     * only for a real one.
     */
    private void presenterBindView(P presenter) {
        mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    private void presenterUnBindView() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    /**
     * Passes null as the current page, so MainDialog replaces the content container without
     * animation and without a back stack entry.
     */
    public void replace(BaseFragment replaceFragment) {
        if (baseDialog != null) {
            hideKeyboard();
            baseDialog.showFragment(null, replaceFragment);
        }
    }

    public void setCallback(C callback) {
        this.mCallback = callback;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility is recorded even before the view exists, so a later onActivityCreated or
        // onResume can use it.
        isVisible = isVisibleToUser;
        if (!isViewCreated){
            return;
        }
        if (isVisibleToUser) {
            if (isOpenLazyLoad()) {
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void toast(String toast) {
        ToastManager.instance().show(toast);
    }

    /**
     * 通过资源名称绑定组件
     */
    public <T extends View> T findViewById(String name) {
        return findViewById(ResourceUtils.getViewId(name));
    }

    /**
     * Stores the dialog that LoadingDialogs creates so that hideLoading can dismiss it.
     */
    private void showProgressDialog() {
        mProgressDialog = LoadingDialogs.createLoadingDialogSafe();
    }

    private void updateStatusBarUI() {
        // getDialog here returns the MainDialog, and its getDialog returns the framework Dialog
        // that the status bar calls act on.
        if (getDialog() != null) {
            // Color.parseColor throws IllegalArgumentException when statusBarColor returns a
            // string it cannot parse.
            if (isShowStatusBar()) {
                StatusBarUtils.setStatusBarTransparent(getDialog().getDialog());
                StatusBarUtils.setStatusBarColor(getDialog().getDialog(), android.graphics.Color.parseColor(statusBarColor()));
                StatusBarUtils.setStatusBarDarkMode(getDialog().getDialog(), false);
            } else {
                // 用于清空透明状态栏
                StatusBarUtils.clearStatusBar(getDialog().getDialog());
            }
        }
    }

    /**
     * 获取内容 View
     *
     * @return
     */
    public View getContentView() {
        return null;
    }

    /**
     * 获取布局 Id
     *
     * @return
     */
    public abstract String getLayoutId();

    /**
     * 初始化参数
     */
    public abstract boolean initArgument(Bundle arguments);

    /**
     * 复杂的业务逻辑执行加载
     */
    public abstract void initData();

    /**
     * 初始化事件监听
     */
    public abstract void initListener();

    /**
     * 需要先初始化 mPresenter
     *
     * @return
     */
    public P initPresenter() {
        // Called inside init before initView, so mPresenter is already attached when initView,
        // initData and loadData run.
        return null;
    }

    /**
     * 初始化 View
     */
    public abstract void initView();

    /**
     * 是否开启懒加载
     *
     * @return
     */
    public boolean isOpenLazyLoad() {
        // When this returns true, init waits for lazyLoad instead of running straight from
        // onActivityCreated.
        return false;
    }

    /**
     * 是否显示状态栏(默认false)
     */
    public boolean isShowStatusBar() {
        return false;
    }

    /**
     * 是否状态栏深色模式（默认true）
     * @return
     */
    public boolean isStatusBarDarkMode() {
        return true;
    }

    /**
     * 实现自己的数据加载逻辑
     */
    public abstract void loadData();

    /**
     * 横屏时展示的数据
     */
    public void screenChange2Landscape() {
    }

    /**
     * 竖屏时展示的数据
     */
    public void screenChange2Portrait() {
    }

    /**
     * 如果存在回退事件，返回 true，外层不需要在处理返回事件
     *
     * @return
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 状态栏背景颜色
     *
     * @return "#161823"
     */
    public String statusBarColor() {
        return "#161823";
    }

    /**
     * 生命周期
     */
    public void init() {

        // initArgument receives getArguments, which is null when no arguments were set.
        boolean bundle = initArgument(getArguments());
        // When the arguments are rejected, nothing is bound or initialized; back then pops this
        // page or dismisses the dialog.
        if (bundle) {
            presenterBindView(initPresenter());
            initView();
            initData();
            initListener();
            loadData();
        } else {
            Logger.print(getTAG(), " show error \uff0cparameter error");
            back();
        }
    }
}
