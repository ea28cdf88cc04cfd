/*
 * Collects dialog settings in public fields through fluent setters, and build turns them into a
 * CommonDialog. build needs a live Activity from setActivity. It inflates the layout for the
 * current language and passes it as the custom view to CommonDialog.Builder. After that dialog is
 * rendered, it fills the title, subtitle, content, spannable text and three buttons on the same
 * view. bindButtonInfo maps button data onto the text fields and picks either a two-button or a
 * single-button arrangement. For colors and the background, -1 means keep the layout's own value.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.monitor.AdConfig2;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.alralin.nounsdk.noun_lite.R;

import java.lang.ref.WeakReference;

public class CommonDialogBuilder {
    /**
     * Held weakly, so build returns null if the Activity was never set or has been collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * A text size of 0 or less keeps the size defined in the layout.
     */
    public float cancelTextSize;
    public boolean cancelBold;
    public View.OnClickListener cancelClickListener;
    public String cancelText;
    public float confirmTextSize;
    public boolean confirmBold;
    public View.OnClickListener confirmClickListener;
    public String confirmText;
    public float singleTextSize;
    public boolean singleBold;
    public View.OnClickListener singleClickListener;
    public String singleText;
    public int cancelColor;
    public int confirmColor;
    public int singleColor;
    /**
     * dialogStyle is the theme resource passed to CommonDialog.Builder. dialogWidth is in
     * reference dp, as interpreted by CommonDialog.applyWidth.
     */
    public int dialogStyle;
    public int dialogHeight;
    public int dialogWidth;
    /**
     * -1 keeps the layout's background.
     */
    @DrawableRes
    public int backgroundRes = -1;
    public String title;
    public String subTitle;
    /**
     * For these colors, -1 means keep the color defined in the layout.
     */
    public int titleColor = -1;
    public boolean titleBold;
    public int subTitleColor = -1;
    public String content;
    public int contentColor = -1;
    /**
     * True sets the content to left gravity, while false keeps the layout's gravity.
     */
    public boolean contentLeftAligned = false;
    /**
     * Non-empty spannable text is shown in the subtitle view and replaces any subtitle text.
     */
    public SpannableString spannableContent;
    public CJPayButtonInfo buttonInfo;

    public CommonDialogBuilder() {
    }

    /**
     * textBold is unboxed, so it must be non-null. The size is applied only when it is positive,
     * in the scaled-pixel units that TextView.setTextSize uses.
     */
    private void bindButton(TextView textView, String text, Boolean textBold, int textColor, float textSize) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            if (textBold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            textView.setTextColor(textColor);
            textView.setVisibility(View.VISIBLE);
            if (textSize > 0.0F) {
                textView.setTextSize(textSize);
            }
        } else {
            textView.setVisibility(View.GONE);
        }

    }

    public CommonDialog build() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            Activity activity = this.activityRef.get();
            View dialogView;
            int layout;
            if (!"en".equals(AdConfig2.language)) {
                layout = R.layout.cj_pay_view_common_dialog_layout;
            } else {
                layout = R.layout.cj_pay_view_common_en_dialog_layout;
            }

            dialogView = activity.getLayoutInflater().inflate(layout, null);
            // CommonDialog.Builder.build renders with its own empty texts, which hides every text
            // view. The code below then binds the same dialogView in place, so these settings are
            // the ones that show. A dialogWidth of 0 leaves the layout params unset.
            CommonDialog dialog = new CommonDialog.Builder(activity, this.dialogStyle).setCustomView(dialogView).setCancelable(true).setCanceledOnTouchOutside(false).setWidth(this.dialogWidth).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            }).build();
            if (this.backgroundRes != -1) {
                dialogView.setBackgroundResource(this.backgroundRes);
            }

            // The chosen layout must contain each of these ids, because the results are used
            // without null checks.
            TextView titleTextView = (TextView) dialogView.findViewById(R.id.cj_pay_common_dialog_title_view);
            TextView subTitleTextView = (TextView) dialogView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
            TextView contentTextView = (TextView) dialogView.findViewById(R.id.cj_pay_common_dialog_content_view);
            TextView confirmTextView = (TextView) dialogView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
            TextView cancelTextView = (TextView) dialogView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
            TextView singleTextView = (TextView) dialogView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
            View divider = dialogView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);
            // The title color is set only when it is not -1. Since render left these views
            // uncolored (their texts were empty), the default is the layout's color.
            if (!TextUtils.isEmpty(this.title)) {
                titleTextView.setText(this.title);
                titleTextView.setVisibility(View.VISIBLE);
                if (this.titleBold) {
                    titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (this.titleColor != -1) {
                    titleTextView.setTextColor(this.titleColor);
                }
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.subTitle)) {
                subTitleTextView.setText(this.subTitle);
                subTitleTextView.setVisibility(View.VISIBLE);
                if (this.subTitleColor != -1) {
                    subTitleTextView.setTextColor(this.subTitleColor);
                }
            } else {
                subTitleTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.content)) {
                contentTextView.setText(this.content);
                contentTextView.setVisibility(View.VISIBLE);
                if (this.contentColor != -1) {
                    contentTextView.setTextColor(this.contentColor);
                }

                if (this.contentLeftAligned) {
                    contentTextView.setGravity(Gravity.LEFT);
                }
            } else {
                contentTextView.setVisibility(View.GONE);
            }

            // This runs after the subtitle step, so non-empty spannable text overrides subTitle
            // and shows the subtitle view even when subTitle was empty. LinkMovementMethod lets
            // clickable spans receive taps, and the highlight color comes from a resource.
            if (this.spannableContent != null && !TextUtils.isEmpty(this.spannableContent.toString())) {
                subTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
                subTitleTextView.setHighlightColor(activity.getResources().getColor(R.color.cj_pay_color_trans));
                subTitleTextView.setText(this.spannableContent);
                subTitleTextView.setVisibility(View.VISIBLE);
            }

            // Empty button text hides the button; otherwise its text, weight, color and optional
            // size are applied.
            this.bindButton(confirmTextView, this.confirmText, this.confirmBold, this.confirmColor, this.confirmTextSize);
            this.bindButton(cancelTextView, this.cancelText, this.cancelBold, this.cancelColor, this.cancelTextSize);
            this.bindButton(singleTextView, this.singleText, this.singleBold, this.singleColor, this.singleTextSize);
            // The divider shows only when singleText is empty, which is the two-button
            // arrangement.
            divider.setVisibility(TextUtils.isEmpty(this.singleText) ? View.VISIBLE : View.GONE);
            // Listeners are attached whether or not their buttons are visible.
            confirmTextView.setOnClickListener(this.confirmClickListener);
            cancelTextView.setOnClickListener(this.cancelClickListener);
            singleTextView.setOnClickListener(this.singleClickListener);
            dialog.setCanceledOnTouchOutside(false);
            // Consumes the first press of the back key.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == 4 && event.getRepeatCount() == 0;
                }
            });
            return dialog;
        } else {
            return null;
        }
    }

    public CommonDialogBuilder setCancelColor(@ColorInt int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public CommonDialogBuilder setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public CommonDialogBuilder setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    public CommonDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogBuilder setCancelBold(boolean cancelBold) {
        this.cancelBold = cancelBold;
        return this;
    }

    /**
     * Copies the page and button descriptions into the text fields, then keeps either the
     * left/right pair or the single button, depending on button_type. When buttonInfo is non-null,
     * button_type must also be non-null, because its hashCode is taken.
     */
    public void bindButtonInfo(CJPayButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
        if (buttonInfo != null) {
            this.setTitle(buttonInfo.page_desc).setConfirmText(buttonInfo.right_button_desc).setCancelText(buttonInfo.left_button_desc).setSingleText(buttonInfo.button_desc);
            String buttonType = buttonInfo.button_type;
            byte typeIndex = -1;
            // A one-character string's hashCode is its char code, so 50, 51 and 53 match "2", "3"
            // and "5", and equals confirms the match. "2" gives 0, "5" gives 1, "3" gives 2, and
            // anything else stays -1.
            switch (buttonType.hashCode()) {
                case 50:
                    if (buttonType.equals("2")) {
                        typeIndex = 0;
                    }
                    break;
                case 51:
                    if (buttonType.equals("3")) {
                        typeIndex = 2;
                    }
                    break;
                case 53:
                    if (buttonType.equals("5")) {
                        typeIndex = 1;
                    }
            }

            // Types "2" and "5" show two buttons; any other type keeps only the single button.
            switch (typeIndex) {
                case 0:
                case 1:
                    // The two-button arrangement swaps in another background drawable, gives both
                    // buttons one fixed color, and makes confirm and title bold.
                    this.backgroundRes = R.drawable.cj_pay_bg_common_dialog_radius_2;
                    this.setSingleText("").setCancelColor(-15329245).setConfirmColor(-15329245).setCancelBold(false).setConfirmBold(true).setTitleBold(true);
                    break;
                default:
                    // Type "3" (index 2) lands here together with unknown types, so it keeps only
                    // the single button.
                    this.setCancelText("").setConfirmText("");
            }

        }
    }

    public CommonDialogBuilder setConfirmColor(@ColorInt int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public CommonDialogBuilder setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public CommonDialogBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CommonDialogBuilder setConfirmBold(boolean confirmBold) {
        this.confirmBold = confirmBold;
        return this;
    }

    public CommonDialogBuilder setSingleColor(@ColorInt int singleColor) {
        this.singleColor = singleColor;
        return this;
    }

    public CommonDialogBuilder setSingleClickListener(View.OnClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
        return this;
    }

    public CommonDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialogBuilder setSingleBold(boolean singleBold) {
        this.singleBold = singleBold;
        return this;
    }

    public CommonDialogBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public CommonDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialogBuilder setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public CommonDialogBuilder setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        return this;
    }

    public CommonDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialogBuilder setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public CommonDialogBuilder setSingleText(String singleText) {
        this.singleText = singleText;
        return this;
    }

    /**
     * A theme resource that build passes to CommonDialog.Builder.
     */
    public CommonDialogBuilder setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public CommonDialogBuilder setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
        return this;
    }

    public CommonDialogBuilder setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
        return this;
    }
}
