/*
 * Creates CommonDialogBuilder instances preset to a blank dialog. Every text is empty so all
 * sections start hidden, all button colors use one color resource, and the width is 272 with a
 * fixed style. Callers override what they need and then pass the builder to buildDialog.
 */
package app.pay.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.alralin.nounsdk.noun_lite.R;

public class CommonDialogHelper {
    public CommonDialogHelper() {
    }

    public static CommonDialogBuilder newBuilder(Activity activity) {
        // A null activity yields null, and buildDialog passes that null through without building.
        if (activity == null) {
            return null;
        } else {
            CommonDialogBuilder builder = new CommonDialogBuilder();
            builder.setCancelText("").setCancelColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                    .setCancelBold(false).setCancelClickListener(null).setConfirmText("").setConfirmColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                    .setConfirmBold(false).setConfirmClickListener(null).setSingleText("").setSingleColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                    .setSingleBold(false).setSingleClickListener(null).setDialogWidth(272).setDialogHeight(0).setDialogStyle(R.style.CJ_Pay_Dialog_With_Layer)
                    .setTitle("").setSubTitle("").setSubTitleColor(-1).setContent("").setContentColor(-1).setActivity(activity).setTitleBold(false);
            return builder;
        }
    }

    public static CommonDialog buildDialog(CommonDialogBuilder builder) {
        return builder != null ? builder.build() : null;
    }
}
