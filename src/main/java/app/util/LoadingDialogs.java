/*
 * Builds a non-cancelable progress dialog on the activity that ActivityUtils reports as current,
 * shows it, swaps in a layout looked up by name, and spins one view inside it.
 * createLoadingDialogSafe is the public entry point; it turns any throwable into a null result, so
 * callers must check for null. dismissDialog closes a dialog only while it is showing and also
 * swallows errors.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class LoadingDialogs {

    /**
     * Returns null when there is no current activity; if the layout lookup yields 0, the dialog is
     * built but is never shown or given content.
     */
    private static ProgressDialog createLoadingDialog() {
        ProgressDialog pd = null;
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity != null) {
            // Passed as the theme argument only on API 11 and above; older releases use the
            // single-argument constructor.
            int theme = 3;
            if (Build.VERSION.SDK_INT >= 11) {
                pd = new ProgressDialog(activity, theme);
            } else {
                pd = new ProgressDialog(activity);
            }
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);

            int layoutId = ResourceUtils.getLayoutId("lg_dialog_loading");
            if (layoutId != 0) {
                pd.show();
                pd.setContentView(layoutId);  //自定义布局应该在这里添加，要在dialog.show()的后面
                View view = pd.getWindow().getDecorView().findViewById(ResourceUtils.getViewId("lg_loading_iv"));
                // Pivoting at half of the view's own width and height turns it about its centre,
                // and the linear interpolator keeps each turn at constant speed.
                RotateAnimation animation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lir = new LinearInterpolator();
                animation.setInterpolator(lir);
                animation.setDuration(1000);//设置动画持续时间
                animation.setRepeatCount(-1);//设置重复次数
                animation.setFillAfter(true);
                animation.setStartOffset(10);//执行前的等待时间
                view.startAnimation(animation);
            }
        }
        return pd;
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static ProgressDialog createLoadingDialogSafe() {
        ProgressDialog pd = null;
        try {
            pd = createLoadingDialog();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return pd;
    }
}
