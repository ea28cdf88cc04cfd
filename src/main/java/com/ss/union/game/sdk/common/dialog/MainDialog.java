/*
 * Concrete dialog that keeps a stack of BaseFragment pages in its child fragment manager, inside
 * the lg_dialog_main layout. Its options come from the arguments Bundle under the public keys:
 * back-cancel, transparent background, soft input mode, and a flow animation value mapped to enter
 * and exit window styles. setContentFragment must be called before the dialog starts, because
 * hasValidArguments needs both that page and non-null arguments. Back presses go first to the top
 * page's onBackPressed, then pop the child stack when more than one page exists and the dialog is
 * resumed, and otherwise reach the base class.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import app.dialog.DialogBuilder;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {

    public static final String flowAnimationKey = "flow_animation";

    /**
     * The first page. If it is unset when onActivityCreated runs, hasValidArguments fails and the
     * dialog dismisses.
     */
    private BaseFragment contentFragment;
    /**
     * Reused by every getChildFragments call; its "key" entry is overwritten on each step of the
     * loop.
     */
    private final Bundle keyBundle = new Bundle();

    // Avoid onBackPressed is called after onPause
    private boolean resumed = false;

    public void setContentFragment(BaseFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * The four ids are enter, exit, pop-enter and pop-exit. BaseFragment.onCreateAnimator maps
     * them to slides: a push moves the new page in from the right and the old one out to the left,
     * and a pop reverses both.
     */
    private FragmentTransaction beginAnimatedTransaction() {
        return getChildFragmentManager().beginTransaction().setCustomAnimations(
                ResourceUtils.getAnimatorId("lg_animator_slide_in_right"), ResourceUtils.getAnimatorId("lg_animator_slide_out_left"),
                ResourceUtils.getAnimatorId("lg_animator_slide_in_left"), ResourceUtils.getAnimatorId("lg_animator_slide_out_right"));
    }

    public static final String transparentBackgroundKey = "bundle_transparent_background";

    public static final String statusBarStatusKey = "bundle_status_bar_status";

    public static final String softInputModeKey = "bundle_window_soft_input_mode";

    public static final String cancelableKey = "bundle_cancelable";

    @Override
    public boolean isBackCancelable() {
        final Bundle arguments;
        // With no arguments or no key, the base default of false applies.
        return ((arguments = getArguments()) != null) ? arguments.getBoolean(cancelableKey, super.isBackCancelable()) : super.isBackCancelable();
    }

    @Override
    public boolean isTransparentBackground() {
        final Bundle arguments;
        return ((arguments = getArguments()) != null) ? arguments.getBoolean(transparentBackgroundKey, super.isTransparentBackground()) : super.isTransparentBackground();
    }

    @Override
    public int getSoftInputMode() {
        final Bundle arguments;
        // containsKey keeps the base -1 when the key is absent, so the soft input mode is left
        // unchanged.
        return ((arguments = getArguments()) != null && arguments.containsKey(softInputModeKey)) ? arguments.getInt(softInputModeKey, super.getSoftInputMode()) : super.getSoftInputMode();
    }

    @Override
    public int getEnterAnimation() {
        final Bundle arguments = getArguments();
        // DEFAULT, NONE and any unknown value give 0, meaning no custom animation. LEFT, RIGHT,
        // BOTTOM and TOP select a named style, which is 0 if that resource is not found.
        int flowAnimation = DialogBuilder.AnimationType.DEFAULT.value;
        if (arguments != null) {
            flowAnimation = arguments.getInt(flowAnimationKey, flowAnimation);
        }
        if (DialogBuilder.AnimationType.DEFAULT.value == flowAnimation || DialogBuilder.AnimationType.NONE.value == flowAnimation) {
            return super.getEnterAnimation();
        } else if (DialogBuilder.AnimationType.LEFT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_left");
        } else if (DialogBuilder.AnimationType.RIGHT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_right");
        } else if (DialogBuilder.AnimationType.BOTTOM.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_bottom");
        } else if (DialogBuilder.AnimationType.TOP.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_top");
        } else {
            return super.getEnterAnimation();
        }
    }

    @Override
    public int getExitAnimation() {
        final Bundle arguments = getArguments();
        // Uses the same mapping as the enter animation; the base class switches the window to this
        // style after the enter delay.
        int flowAnimation = DialogBuilder.AnimationType.DEFAULT.value;
        if (arguments != null) {
            flowAnimation = arguments.getInt(flowAnimationKey, flowAnimation);
        }
        if (DialogBuilder.AnimationType.DEFAULT.value == flowAnimation || DialogBuilder.AnimationType.NONE.value == flowAnimation) {
            return super.getExitAnimation();
        } else if (DialogBuilder.AnimationType.LEFT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_left");
        } else if (DialogBuilder.AnimationType.RIGHT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_right");
        } else if (DialogBuilder.AnimationType.BOTTOM.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_bottom");
        } else if (DialogBuilder.AnimationType.TOP.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_top");
        } else {
            return super.getExitAnimation();
        }
    }

    public void backOrDismiss() {
        // For example, with two pages while resumed, the top page is popped. With one page, or
        // while paused, the whole dialog is dismissed.
        if (getChildFragments().size() > 1 && resumed) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // The last child fragment is treated as the top page. If it consumes the press, nothing
        // else happens. Otherwise two or more pages while resumed cause a pop. A single page gets
        // false from super, so BaseDialogFragment dismisses only when back-cancel is allowed.
        final List<Fragment> fragmentManagers = getChildFragments();
        int size;
        if ((size = fragmentManagers.size()) > 0) {
            final Fragment fragment = fragmentManagers.get(size - 1);
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return true;
            }
            //界面是个叠加层,支持返回键盘
            if (size > 1 && resumed) {
                // resumed is set after super.onResume and cleared before super.onPause, so the pop
                // happens only while the dialog is resumed.
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return super.handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public String getLayoutName() {
        return "lg_dialog_main";
    }

    @Override
    public boolean needsStatusBarAdjust() {
        return true;
    }

    @Override
    public boolean hasValidArguments() {
        // Checked in onActivityCreated; a false result dismisses the dialog before any page is
        // shown.
        return getArguments() != null && contentFragment != null;
    }

    /**
     * showFragment is the page currently shown and contentFragment the one to show. A null current
     * page replaces the container's content with no animation and no back stack entry. Otherwise
     * the current page is hidden and the new one is added on top, with the slide animations and a
     * back stack entry. Either way the new page is bound to this dialog, and its tag is its simple
     * class name.
     */
    public void showFragment(BaseFragment showFragment, BaseFragment contentFragment) {
        if (contentFragment != null) {
            contentFragment.bind(this);
            if (showFragment == null) {
                getChildFragmentManager().beginTransaction().replace(ResourceUtils.getViewId("lg_main_dialog_content"), contentFragment, contentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
            } else {
                beginAnimatedTransaction().hide(showFragment).add(ResourceUtils.getViewId("lg_main_dialog_content"), contentFragment, contentFragment.getClass().getSimpleName()).addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void showInitialFragment() {
        // showFragment ignores a null page, so the call after dismiss does nothing in that case.
        if (contentFragment == null) {
            dismiss();
        }
        showFragment(null, contentFragment);
    }

    /**
     * Returns a new list and never null. Any failure leaves it partly filled or empty.
     */
    public List<Fragment> getChildFragments(){
        final List<Fragment> list = new ArrayList<>();
        try {
            final FragmentManager fragmentManager =getChildFragmentManager();
            // Below API 26, fragments are read one index at a time through getFragment with keys
            // 0, 1, 2 and so on. The loop stops at the first index that gives no fragment or
            // throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int i = 0;
                while (true) {
                    //基础bundle保存的key
                    keyBundle.putInt("key", i++);
                    //通过递增的key遍历所有的 fragment，取不到时结束
                    Fragment fragment = null;
                    try {
                        fragment = fragmentManager.getFragment(keyBundle, "key");
                    } catch (Exception ignore) {
                    }
                    if (fragment == null) {
                        break;
                    }
                    list.add(fragment);
                }
            } else {
                // On API 26 and above, the manager's own list of fragments is copied.
                list.addAll(fragmentManager.getFragments());
            }
        } catch (Throwable ignore){
        }
        return list;
    }
}
