/*
 * Builds and sets up a payment dialog from private fields that are filled through static setters,
 * which the nested Builder wraps in a fluent chain. Builder.build runs render, which first gets a
 * view: the custom one if it was given, otherwise a layout chosen by language and inflated from an
 * Activity. render then binds the title, subtitle, content and three buttons from the fields,
 * applies the cancel flags and a back-key listener, and finally scales the width to the screen.
 * Fields must be set before build, because render reads them only once. Null or empty texts hide
 * their views, so any part left unset disappears.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.monitor.AdConfig2;
import app.pay.util.DisplayUtils;
import com.alralin.nounsdk.noun_lite.R;

public class CommonDialog extends BaseAnimDialog {
    /**
     * All three button colors start as the same color resource read in the constructor. Only the
     * cancel and confirm colors have setters.
     */
    private int cancelColor;
    private int confirmColor;
    private int singleColor;
    /**
     * Each bold flag chooses between the default bold and normal typefaces when its text is bound.
     */
    private boolean cancelBold = false;
    private boolean confirmBold = false;
    private boolean singleBold = false;
    private boolean titleBold = false;
    private boolean subTitleBold = false;
    private boolean contentBold = false;

    /**
     * Null or empty text hides the matching view in render. Nothing in this class assigns
     * subTitleText, contentText or singleText after construction, so those views stay hidden and
     * the divider stays shown.
     */
    private String cancelText;
    private String confirmText;
    private String singleText;
    private String titleText;
    private String subTitleText;
    private String contentText;
    /**
     * Width in dp, measured against a 375dp-wide reference. applyWidth replaces any value outside
     * 0..375 with 272, and a value of 0 leaves the view's layout params untouched.
     */
    private int width = 270;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnCancelListener cancelListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener singleClickListener;
    /**
     * Set either by setCustomView or lazily by ensureContentView. Once it is non-null, every later
     * render reuses it.
     */
    private View contentView;
    private int titleColor;
    private int subTitleColor;
    private int contentColor;

    /**
     * Colors are resolved from resources here, so the Context must be able to supply them. Title
     * and subtitle share one color resource, and content uses another.
     */
    public CommonDialog(@NonNull Context context, int themeResId, boolean cancelable) {
        super(context, themeResId, cancelable);
        this.singleColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        this.cancelColor = this.singleColor;
        this.confirmColor = this.singleColor;
        this.subTitleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);
        this.titleColor = this.subTitleColor;
        this.contentColor = context.getResources().getColor(R.color.cj_pay_color_black_161823);
    }

    /**
     * Gives contentView a FrameLayout params with the scaled width and a wrap-content height (-2
     * is WRAP_CONTENT). Out-of-range widths such as 400 or -5 become 272 before scaling. A width
     * of 0 passes the range check, scales to 0, and leaves the params unchanged.
     */
    private void applyWidth(Context context, int widthDp, View contentView) {
        if (widthDp > 375 || widthDp < 0) {
            widthDp = 272;
        }

        int width = this.scaleToScreen(context, widthDp);
        if (width > 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = width;
            layoutParams.height = -2;
            contentView.setLayoutParams(layoutParams);
        }
    }

    // Widths are given for a 375dp-wide layout and scaled to the screen width.
    private int scaleToScreen(Context context, int widthDp) {
        // Zero and negative widths are returned unscaled so that applyWidth can skip them.
        if (widthDp <= 0) {
            return widthDp;
        } else {
            float screenWidth = DisplayUtils.getScreenWidth(context);
            // Takes the width's share of the 375 reference and multiplies it by the screen width
            // in pixels. With a proportional dp conversion, 272 on a 1080px-wide screen gives
            // 272/375*1080 = 783.36, which truncates to 783.
            float adj = (float) DisplayUtils.dipToPx(context, widthDp) / DisplayUtils.dipToPx(context, 375.0F) * screenWidth;
            return (int) adj;
        }
    }

    /**
     * Reports whether a view is available. Inflation happens only for an Activity context, so a
     * plain Context with no custom view makes render do nothing at all.
     */
    private boolean ensureContentView(Context context) {
        if (this.contentView == null && context instanceof Activity) {
            this.contentView = this.inflateLayout((Activity) context);
        }

        return this.contentView != null;
    }

    /**
     * Texts, colors and listeners are written to the view before setContentView. The width is
     * applied last, and it replaces whatever layout params the view had.
     */
    private void render(Context context) {
        if (this.ensureContentView(context)) {
            TextView titleTextView = (TextView) this.contentView.findViewById(R.id.cj_pay_common_dialog_title_view);
            TextView subTitleTextView = (TextView) this.contentView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
            TextView contentTextView = (TextView) this.contentView.findViewById(R.id.cj_pay_common_dialog_content_view);
            TextView confirmTextView = (TextView) this.contentView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
            TextView cancelTextView = (TextView) this.contentView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
            TextView singleTextView = (TextView) this.contentView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
            View divider = this.contentView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);
            this.bindText(titleTextView, this.titleText, this.titleColor, this.titleBold);
            this.bindText(subTitleTextView, this.subTitleText, this.subTitleColor, this.subTitleBold);
            this.bindText(contentTextView, this.contentText, this.contentColor, this.contentBold);
            // A button gets its click listener only when its text is non-empty, so a hidden button
            // keeps any listener it already had.
            this.bindButton(cancelTextView, this.cancelText, this.cancelColor, this.cancelBold, this.cancelClickListener);
            this.bindButton(confirmTextView, this.confirmText, this.confirmColor, this.confirmBold, this.confirmClickListener);
            this.bindButton(singleTextView, this.singleText, this.singleColor, this.singleBold, this.singleClickListener);
            this.updateDividerVisibility(divider);
            this.setContentView(this.contentView);
            // This call overwrites the cancelable value the constructor passed to the superclass
            // with this field. The field stays false unless setCancelableFlag has run.
            this.setCancelable(this.cancelable);
            this.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            this.setOnCancelListener(this.cancelListener);
            // Consumes the first press of the back key.
            this.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // keyCode 4 is KEYCODE_BACK. Events that repeat from a held key are not
                    // consumed.
                    return keyCode == 4 && event.getRepeatCount() == 0;
                }
            });
            this.applyWidth(context, this.width, this.contentView);
        }
    }

    /**
     * The vertical divider belongs to the two-button row, so it is hidden whenever a single-button
     * text exists.
     */
    private void updateDividerVisibility(View divider) {
        if (divider != null) {
            if (!TextUtils.isEmpty(this.singleText)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Style 1 is Typeface.BOLD and style 0 is NORMAL. Color and typeface are applied only to views
     * that become visible.
     */
    private void bindText(TextView text, String value, int color, boolean bold) {
        if (text != null) {
            if (!TextUtils.isEmpty(value)) {
                text.setText(value);
                text.setVisibility(View.VISIBLE);
                text.setTextColor(color);
                if (bold) {
                    text.setTypeface(Typeface.defaultFromStyle(1));
                } else {
                    text.setTypeface(Typeface.defaultFromStyle(0));
                }
            } else {
                text.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Follows the same visibility rule as bindText and also attaches the click listener.
     */
    private void bindButton(TextView textView, String value, int color, boolean bold, View.OnClickListener listener) {
        if (textView != null) {
            if (!TextUtils.isEmpty(value)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(value);
                textView.setTextColor(color);
                if (bold) {
                    textView.setTypeface(Typeface.defaultFromStyle(1));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(0));
                }

                textView.setOnClickListener(listener);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A null language, or any language other than "en", picks the default layout. The inflated
     * root has no parent, so its layout params are assigned later by applyWidth.
     */
    public View inflateLayout(Activity activity) {
        int layout;
        if (!"en".equals(AdConfig2.language)) {
            layout = R.layout.cj_pay_view_common_dialog_layout;
        } else {
            layout = R.layout.cj_pay_view_common_en_dialog_layout;
        }

        return activity.getLayoutInflater().inflate(layout, null);
    }

    /**
     * Each static setter writes one field and returns the value written. A setter changes the
     * dialog only if it is called before render runs.
     */
    public static int setCancelColor(CommonDialog dialog, int cancelColor) {
        return dialog.cancelColor = cancelColor;
    }

    public static DialogInterface.OnCancelListener setCancelListener(CommonDialog dialog, DialogInterface.OnCancelListener cancelListener) {
        return dialog.cancelListener = cancelListener;
    }

    public static View.OnClickListener setCancelClickListener(CommonDialog dialog, View.OnClickListener clickListener) {
        return dialog.cancelClickListener = clickListener;
    }

    /**
     * A custom view replaces inflation. It needs the same view ids for its texts to be bound,
     * because any id that findViewById cannot find is skipped.
     */
    public static View setCustomView(CommonDialog dialog, View customView) {
        return dialog.contentView = customView;
    }

    public static String setTitleText(CommonDialog dialog, String title) {
        return dialog.titleText = title;
    }

    public static boolean setCancelableFlag(CommonDialog dialog, boolean cancelable) {
        return dialog.cancelable = cancelable;
    }

    public static int setConfirmColor(CommonDialog dialog, int confirmColor) {
        return dialog.confirmColor = confirmColor;
    }

    public static View.OnClickListener setConfirmClickListener(CommonDialog dialog, View.OnClickListener clickListener) {
        return dialog.confirmClickListener = clickListener;
    }

    public static String setCancelText(CommonDialog dialog, String cancelText) {
        return dialog.cancelText = cancelText;
    }

    public static boolean setOutsideTouchCancelable(CommonDialog dialog, boolean canceledOnTouchOutside) {
        return dialog.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public static int setWidth(CommonDialog dialog, int width) {
        return dialog.width = width;
    }

    public static String setConfirmText(CommonDialog dialog, String confirmText) {
        return dialog.confirmText = confirmText;
    }

    public static boolean setConfirmBold(CommonDialog dialog, boolean confirmBold) {
        return dialog.confirmBold = confirmBold;
    }

    public static boolean setTitleBold(CommonDialog dialog, boolean titleBold) {
        return dialog.titleBold = titleBold;
    }

    /**
     * Runs render only; nothing here calls show().
     */
    public static void showDialog(CommonDialog dialog, Context context) {
        dialog.render(context);
    }

    /**
     * Fluent wrapper around one dialog created in its constructor. Every setter writes into that
     * dialog and build renders it, so calling build again re-renders the same dialog.
     */
    public static class Builder extends CommonDialog.BaseBuilder {
        private CommonDialog dialog;
        private Context context;

        /**
         * Passes cancelable true to the superclass, but render later applies the cancelable field
         * instead.
         */
        public Builder(@NonNull Context context, int themeResId) {
            this.context = context;
            this.dialog = new CommonDialog(this.context, themeResId, true);
        }


        public Builder(@NonNull Context context, int themeResId, boolean cancelable) {
            this.context = context;
            this.dialog = new CommonDialog(this.context, themeResId, cancelable);
        }

        /**
         * This method is not declared in BaseBuilder, yet it returns BaseBuilder. Calls chained
         * after it can therefore reach only BaseBuilder methods.
         */
        public BaseBuilder setCustomView(View view) {
            CommonDialog.setCustomView(this.dialog, view);
            return this;
        }

        public BaseBuilder setTitle(String title) {
            CommonDialog.setTitleText(this.dialog, title);
            return this;
        }

        @Override
        public CommonDialog build() {
            CommonDialog.showDialog(this.dialog, this.context);
            return this.dialog;
        }

        @Override
        public BaseBuilder setCancelColor(int color) {
            CommonDialog.setCancelColor(this.dialog, color);
            return this;
        }

        @Override
        public BaseBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            CommonDialog.setCancelListener(this.dialog, listener);
            return this;
        }

        @Override
        public BaseBuilder setCancelClickListener(View.OnClickListener listener) {
            CommonDialog.setCancelClickListener(this.dialog, listener);
            return this;
        }

        @Override
        public BaseBuilder setCancelable(Boolean cancelable) {
            // The Boolean is unboxed, so passing null throws a NullPointerException.
            CommonDialog.setCancelableFlag(this.dialog, cancelable);
            return this;
        }

        @Override
        public BaseBuilder setConfirmColor(int color) {
            CommonDialog.setConfirmColor(this.dialog, color);
            return this;
        }

        @Override
        public BaseBuilder setConfirmClickListener(View.OnClickListener listener) {
            CommonDialog.setConfirmClickListener(this.dialog, listener);
            return this;
        }

        @Override
        public BaseBuilder setCancelText(String text) {
            CommonDialog.setCancelText(this.dialog, text);
            return this;
        }

        @Override
        public BaseBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            // Unboxed like setCancelable; passing null throws.
            CommonDialog.setOutsideTouchCancelable(this.dialog, canceledOnTouchOutside);
            return this;
        }

        @Override
        public BaseBuilder setWidth(int width) {
            CommonDialog.setWidth(this.dialog, width);
            return this;
        }

        @Override
        public BaseBuilder setConfirmText(String text) {
            CommonDialog.setConfirmText(this.dialog, text);
            return this;
        }

        @Override
        public BaseBuilder setConfirmBold(boolean confirmBold) {
            CommonDialog.setConfirmBold(this.dialog, confirmBold);
            return this;
        }

        @Override
        public BaseBuilder setTitleBold(boolean titleBold) {
            CommonDialog.setTitleBold(this.dialog, titleBold);
            return this;
        }
    }

    /**
     * Defines the fluent contract, in which build returns the rendered dialog.
     */
    public abstract static class BaseBuilder {
        public abstract BaseBuilder setCancelColor(int color);

        public abstract BaseBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

        public abstract BaseBuilder setCancelClickListener(View.OnClickListener listener);

        public abstract BaseBuilder setCancelable(Boolean cancelable);

        public abstract BaseBuilder setConfirmColor(int color);

        public abstract BaseBuilder setConfirmClickListener(View.OnClickListener listener);

        public abstract BaseBuilder setCancelText(String text);

        public abstract BaseBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside);

        public abstract BaseBuilder setConfirmText(String text);

        public abstract BaseBuilder setWidth(int width);

        public abstract BaseBuilder setConfirmBold(boolean confirmBold);

        public abstract BaseBuilder setTitleBold(boolean titleBold);

        public abstract CommonDialog build();
    }
}
