/*
 * Draws one 60dp square box that holds a centered TextView and a thin cursor bar. It switches the
 * box background among three drawables for the idle, active and error states. Style carries the
 * appearance settings, which are read through its static getters. setStyle must run first, because
 * it builds the child views; reset, showFocus, showCursor, setText and showError then only change
 * state. A single ValueAnimator, created in the constructor, is started or cancelled through
 * setCursorFlicker to make the cursor blink.
 */
package com.ss.union.game.sdk.common.ui.verifyCode;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ResourceUtils;

public class CodeView extends RelativeLayout {
    /**
     * 文本颜色
     * 光标颜色
     * 激活状态背景颜色
     * 是否显示光标
     * 光标是否闪烁
     * 默认状态背景颜色
     * 错误状态背景颜色
     * <p>
     * 文本字号
     * 文本尺寸
     * 输入内容类型，如：number,string等
     */
    public static class Style {
        /**
         * visible decides whether showFocus and showCursor reveal the cursor at all; flicker
         * decides whether the revealed cursor blinks or stays solid.
         */
        private boolean visible;
        private boolean flicker;
        private int cursorColor;
        private int backgroundColor;
        private int activeColor;
        private int errorColor;
        private int textColor;
        private int textSize;
        private int inputType;

        public Style() {
            visible = true;
            cursorColor = Color.rgb(51, 119, 255);// default blue
            textSize = 17;
            // An alpha of zero makes the default text fully transparent, so entered characters are
            // not drawn unless setTextColor supplies a visible color.
            textColor = Color.argb(0, 0, 0, 0);
            backgroundColor = Color.rgb(237, 237, 240); // default light gray;
            activeColor = Color.rgb(51, 119, 255);// default blue
            errorColor = Color.rgb(255, 91, 76); // default red;
            // The numeric class is combined with the password variation flag by bitwise OR.
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }

        /**
         * These getters are static and dereference their argument, so passing a null Style throws
         * NullPointerException.
         */
        public static int getCursorColor(Style style) {
            return style.cursorColor;
        }

        public static int getTextColor(Style style) {
            return style.textColor;
        }

        public static int getTextSize(Style style) {
            return style.textSize;
        }

        public static int getInputType(Style style) {
            return style.inputType;
        }

        public static boolean isVisible(Style style) {
            return style.visible;
        }

        public static boolean isFlicker(Style style) {
            return style.flicker;
        }

        /**
         * Each setter returns this, so settings can be chained on a new Style().
         */
        public Style setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public Style setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Style setFlicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Style setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Style setActiveColor(int activeColor) {
            this.activeColor = activeColor;
            return this;
        }

        public Style setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Style setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Style setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Style setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }


    /**
     * Stays null until setStyle, and the child views below stay null until then too.
     */
    private Style style;
    private TextView textView;
    private View cursorView;
    private RelativeLayout codeBox;
    private ValueAnimator cursorAnimator;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCursorAnimator();
    }

    public void clear() {
        reset();
    }

    private int dpToPx(float value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1.5dp at density 3 gives
        // 4.5 + 0.5 = 5.0, so 5px.
        return (int) (value * density + 0.5f);
    }

    // Blinks the cursor: hidden during the first half of each cycle, shown in the second half
    private void initCursorAnimator() {
        // Each pass takes 600 ms, reverses direction on repeat and runs until cancel is called.
        cursorAnimator = ValueAnimator.ofFloat(1, 0);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        cursorAnimator.setDuration(600);
        cursorAnimator.setInterpolator(new LinearInterpolator());

        cursorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads cursorView and style, so it may only run after setStyle; setCursorFlicker
                // is reached only when cursorView is non-null.
                if (animation.getAnimatedFraction() < 0.5) {
                    cursorView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    cursorView.setBackgroundColor(Style.getCursorColor(style));
                }
            }
        });
    }

    public void setStyle(Style style) {
        if (style == null) {
            return;
        }

        // Each call discards the previous children and rebuilds the box, so calling setStyle again
        // replaces the whole layout.
        removeAllViews();

        this.style = style;
        codeBox = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(dpToPx(60), dpToPx(60));
        codeBox.setLayoutParams(params);
        codeBox.setBackgroundResource(ResourceUtils.getDrawableId("lg_code_view_gray"));
        addView(codeBox);

        textView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which centers the wrap_content text inside the box.
        textParams.addRule(CENTER_HORIZONTAL, -1);
        textView.setTextColor(Style.getTextColor(style));
        textView.setTextSize(Style.getTextSize(style));
        textView.setGravity(Gravity.CENTER);
        textView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // The cursor's RIGHT_OF rule looks up this same id, so the two lookups must use the same
        // name.
        textView.setId(ResourceUtils.getViewId("lg_cv_text_id"));
        textView.setInputType(Style.getInputType(style));
        codeBox.addView(textView, textParams);

        cursorView = new View(getContext());
        LayoutParams cursorParams = new LayoutParams(dpToPx(1.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        // Placing the cursor right of the centered text keeps it just after the last character as
        // the text grows.
        cursorParams.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getViewId("lg_cv_text_id"));
        // These margins leave the cursor 60 - 12 - 12 = 36dp tall.
        cursorParams.bottomMargin = cursorParams.topMargin = dpToPx(12);
        cursorView.setBackgroundColor(Style.getCursorColor(style));
        codeBox.addView(cursorView, cursorParams);
        // Puts the new box straight into the idle state: empty text, gray background and a hidden
        // cursor.
        reset();
    }

    private void setCursorFlicker(boolean open) {
        if (open) {
            cursorAnimator.start();
        } else {
            // Callers hide the cursor before cancelling, so whatever color the last frame applied
            // is never seen.
            cursorAnimator.cancel();
        }
    }

    /**
     * Each step checks for null, so this can be called safely before setStyle.
     */
    public void reset() {
        if (textView != null) {
            textView.setText("");
        }
        if (codeBox != null) {
            codeBox.setBackgroundResource(ResourceUtils.getDrawableId("lg_code_view_gray"));
        }
        if (cursorView != null) {
            cursorView.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }

    public String getText() {
        if (textView != null) {
            return textView.getText().toString();
        }
        // Returned before setStyle has created the TextView.
        return "";
    }

    /**
     * The text is left unchanged, so getText still returns the rejected value.
     */
    public void showError() {
        if (codeBox != null) {
            codeBox.setBackgroundResource(ResourceUtils.getDrawableId("lg_code_view_error"));
        }
        if (cursorView != null) {
            cursorView.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }

    public void showFocus() {
        // Requires that setStyle has run, since isVisible dereferences the style field.
        if (Style.isVisible(style)) {
            if (cursorView != null) {
                cursorView.setVisibility(VISIBLE);
                setCursorFlicker(Style.isFlicker(style));
            }
        }

        if (textView != null) {
            // Focusing clears any earlier text, so the box is ready for new input.
            textView.setText("");
        }

        if (codeBox != null) {
            codeBox.setBackgroundResource(ResourceUtils.getDrawableId("lg_code_view_yellow"));
        }
    }

    /**
     * Unlike showFocus, this keeps the current text and background.
     */
    public void showCursor() {
        if (Style.isVisible(style)) {
            if (cursorView != null) {
                cursorView.setVisibility(VISIBLE);
                setCursorFlicker(Style.isFlicker(style));
            }
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }

        if (codeBox != null) {
            codeBox.setBackgroundResource(ResourceUtils.getDrawableId("lg_code_view_yellow"));
        }

        // A filled box shows its character without a cursor.
        if (cursorView != null) {
            cursorView.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }
}
