/*
 * Base class for dialogs built on DialogFragment. Subclasses name a layout resource and override
 * configuration hooks. onCreateView first sets up the dialog window (no title, transparent
 * background, soft input, gravity, animations, back key, size, dim) and then inflates the named
 * layout. If the layout id cannot be found, it initializes AppContext once and looks again, and
 * falls back to an empty FrameLayout. onActivityCreated runs initView, showInitialFragment,
 * initListener and initData in that order when hasValidArguments passes, and dismisses otherwise.
 * The showing flag is set in show and cleared on dismissal, so a repeated show is ignored.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.AppContext;
import app.util.ResourceUtils;
import app.util.StatusBarUtils;
import app.util.ThreadUtils;
import app.util.inflate.SafeInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {
    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Set by onCreateView and stays null until then, so findViewByName returns null before the
     * view exists.
     */
    public View contentView;
    /**
     * Called in insertion order on every onDismiss; a listener added twice is called twice.
     */
    public List<DismissListener> dismissListeners = new ArrayList<>();
    private boolean showing = false;
    private Context viewContext;

    /**
     * Returns this so several listeners can be added in one chained expression.
     */
    public BaseDialogFragment addDismissListener(DismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    /**
     * Routed to the state-loss variant, so dismissing after the host has saved its state does not
     * throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Any exception from the framework dismissal is swallowed, and showing is still cleared
        // afterwards.
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable ignore) {
        }
        showing = false;
    }

    /**
     * Resolves the id from the resource name at call time; an unknown name gives an id that
     * matches nothing.
     */
    public View findViewByName(String name) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(ResourceUtils.getViewId(name));
    }

    /**
     * Runs from onCreateView before the layout is returned, because Window.requestFeature is only
     * accepted before the window content is set.
     */
    public void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The hook is true by default, so status bar handling is on unless a subclass turns it
        // off.
        if (needsStatusBarAdjust()) {
            StatusBarUtils.adjustStatusBar(this);
        }

        final int nativeSoftInputMode;
        // A value of -1 leaves the window's soft input mode as the theme set it.
        if((nativeSoftInputMode = getSoftInputMode()) != -1) {
            window.setSoftInputMode(nativeSoftInputMode);

            // With ADJUST_RESIZE, every inset dispatch sets the decor view's bottom padding to the
            // bottom system window inset, such as the keyboard height, and keeps the other sides.
            // Below API 20 only the mode itself is applied.
            if(nativeSoftInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                final View decorView = window.getDecorView();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                            decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), insets.getSystemWindowInsetBottom());
                            return insets;
                        }
                    });
                }
            }
        }

        window.setGravity(this.getGravity());

        // 0 means no custom animation. The exit style is only considered when an enter style
        // exists.
        int enterAnimation = getEnterAnimation();
        if(enterAnimation != 0) {
            window.setWindowAnimations(enterAnimation);
            final int exitAnimation = getExitAnimation();
            // The delay is the integer resource lg_int_slide_anim_time, with 400 passed as its
            // default.
            if(exitAnimation != 0) {
                // 进入动画播放完后切换为退出动画
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.setWindowAnimations(exitAnimation);
                    }
                }, ResourceUtils.getInteger("lg_int_slide_anim_time", 400));
            }
        }

        // This clears the decor padding once. With ADJUST_RESIZE, the insets listener installed
        // above sets the bottom padding again on later inset dispatches.
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
        }

        // 处理安卓返回键，alertdialog在show出来的时候，会优先对按键事件进行处理，从而屏蔽activity的onKeyDown()方法，所以在此处也需要进行处理
        // 处理返回键盘消息
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and the up event of the back key are consumed, but only the up
                // event is handled, so one press acts only once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // 如果handleBackPressed()返回false，那么我们认为这个对话框应该被关闭了
                        if (!handleBackPressed()) {
                            // Dismisses only when handleBackPressed did not consume the press and
                            // the subclass allows back to cancel.
                            if (isBackCancelable()) {
                                dismiss();
                            }
                        }
                    }
                    // 不让外部的KeyListener再接收返回消息了
                    return true;
                }
                return false;
            }
        });
        // Turns off the dialog's built-in cancel on back, so the key listener above is the only
        // way back closes the dialog. Outside touches are governed separately by
        // isCanceledOnTouchOutside.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        // Width and height default to MATCH_PARENT unless a subclass overrides the size hooks.
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = getDialogWidth();
        wl.height = getDialogHeight();

        // A transparent background forces zero dim and overrides getDimAmount. Otherwise only
        // values from 0 to 1 are applied, so the default -1 keeps the theme's dim.
        if (isTransparentBackground()) {
            // Remove dim
            wl.dimAmount = 0.0F;
        } else {
            float dimAmount = getDimAmount();
            if ((dimAmount >= 0.0F) && (dimAmount <= 1.0f)) {
                wl.dimAmount = dimAmount;
            }
        }

        window.setAttributes(wl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasValidArguments()) {
            this.initView();
            showInitialFragment();
            this.initListener();
            this.initData();
        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is looked up by name. When it is not found (id 0), the default style is kept.
        int style = ResourceUtils.getStyleId("lg_style_dialog_theme");
        if (style != 0) {
            setStyle(STYLE_NORMAL, style);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    // 处理 Fragment的 onCreateView方法
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A failure while configuring the window is ignored, so the content view is still created.
        try {
            configureWindow();
        } catch (Throwable ignore) {
        }
        int layoutId = ResourceUtils.getLayoutId(getLayoutName());//获得布局文件的 ID
        // A 0 id can mean ResourceUtils had no application context yet. A context is looked for in
        // this order: getContext (API 23+), the activity, the container, the dialog. AppContext is
        // initialized only when it is still unset, and then the lookup is tried again.
        if (layoutId == 0) {
            Context context = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            }
            if (context == null) {
                context = getActivity();
            }
            if (context == null && container != null) {
                context = container.getContext();
            }
            if (context == null && getDialog() != null) {
                context = getDialog().getContext();
            }
            if (context != null && AppContext.getContext() == null) {
                AppContext.init(context.getApplicationContext());
                layoutId = ResourceUtils.getLayoutId(getLayoutName());//获得布局文件的 ID
            }
            // If the id is still 0, an empty FrameLayout is used so that a view is returned.
            // Without any context, contentView keeps its previous value.
            if (layoutId == 0) {
                if (context != null) {
                    contentView = new FrameLayout(context);
                }
            } else {
                contentView = SafeInflater.safeInflate(inflater, layoutId, container, false);
            }
        } else {
            contentView = SafeInflater.safeInflate(inflater, layoutId, container, false);
        }
        if (contentView != null) {
            //记录这个 DialogFragment对应的Context
            viewContext = contentView.getContext();
        }
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal path, so both showing and the listeners stay consistent even
        // when the framework closes the dialog itself.
        showing = false;
        if (!dismissListeners.isEmpty()) {
            for (DismissListener dismissListener : dismissListeners) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    //=========================通过配置靠子类实现的方法==================================
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 点击返回键盘是否取消掉对话框
     *
     * @return
     */
    public boolean isBackCancelable() {
        return false;
    }

    /**
     * Becomes true as soon as show is called, before the dialog is actually on screen.
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * 获取窗口的开启位置
     *
     * @return
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 获取窗口布局的高度
     *
     * @return
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 获取窗口布局文件
     *
     * @return
     */
    public abstract String getLayoutName();

    /**
     * 获取窗口布局文件的宽度
     *
     * @return
     */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 返回子界面，如果该界面实现了返回键盘的逻辑，返回true，否则返回false
     *
     * @return
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * 初始化子控件
     */
    public abstract void initView();

    /**
     * 是否是透明背景
     *
     * @return
     */
    public boolean isTransparentBackground() {
        return false;
    }

    /**
     * 获取不暗的时候的系数
     *
     * @return -1.0f为没有配置不暗
     */
    public float getDimAmount() {
        // Any value outside 0 to 1, such as this -1, is ignored by configureWindow.
        return -1;
    }

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call before dismissal does nothing. The flag is set before super.show, so a
        // re-entrant call is blocked too.
        if (!showing) {
            showing = true;
            super.show(manager, tag);
        }
    }

    /**
     * 测试参数是不是设置正确
     *
     * @return
     */
    public abstract boolean hasValidArguments();

    /**
     * Called after initView and before initListener, once the content view exists.
     */
    public abstract void showInitialFragment();

    /**
     * When true, configureWindow hands the fragment to StatusBarUtils.adjustStatusBar.
     */
    public boolean needsStatusBarAdjust() {
        return true;
    }

    /**
     * 软键盘模式，-1 表示不设置
     */
    public int getSoftInputMode() {
        // Any other value is passed unchanged to Window.setSoftInputMode.
        return -1;
    }

    public int getEnterAnimation() {
        return 0;
    }

    public int getExitAnimation() {
        return 0;
    }

}
