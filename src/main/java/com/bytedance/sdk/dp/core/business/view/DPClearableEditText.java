/*
 * Text field that shows a clear icon at its right edge whenever it holds text, and empties itself
 * when that icon is tapped. It registers itself as its own text watcher and touch listener. Every
 * edit toggles the icon through afterTextChanged, and each touch is hit-tested in onTouch. A tap
 * that clears the text also notifies the optional ClearListener.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alralin.nounsdk.noun_lite.R;

import app.util2.DisplayUtils;

/**
 * 带清除按钮的EditText
 * <p>
 **/
public class DPClearableEditText extends DPEditText implements
        TextWatcher, View.OnTouchListener {

    public DPClearableEditText(Context context) {
        super(context);
        initView(context);
    }

    public DPClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DPClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 需要清除的按钮是否可见
    private boolean clearBtnVisible = false;
    /**
     * Optional callback that stays null until setClearListener is called; onTouch skips it while
     * it is null.
     */
    private ClearListener clearListener = null;

    // 初始化方法
    private void initView(Context context) {
        setClearBtnVisible(false);
        addTextChangedListener(this);
        this.setOnTouchListener(this);
    }

    // 设置清除按钮可见,或不可见
    private void setClearBtnVisible(boolean visible) {
        Resources res = getResources();
        // The icon is loaded fresh on every call and sized to a 20dp square before it is placed.
        Drawable rightBtn = res.getDrawable(R.drawable.ttdp_news_item_close);
        rightBtn.setBounds(0, 0, DisplayUtils.dp2px(20.0F), DisplayUtils.dp2px(20.0F));
        // Keeps the existing left drawable, clears the top and bottom slots, and sets or clears
        // only the right slot.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                null,
                !visible ? null : rightBtn,
                null);
        // Mirrors the right slot, so onTouch can return early without inspecting the drawables.
        clearBtnVisible = visible;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon shows for any non-empty text and hides when the text is empty.
        setClearBtnVisible(s.length() > 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!clearBtnVisible)
            return false;
        Drawable clearBtn = getCompoundDrawables()[2];
        // 如果不是抬起事件
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        // The hit-test uses the drawable's intrinsic width, not its 20dp bounds. With width 300,
        // right padding 10 and intrinsic width 40, only taps with x above 250 clear the text.
        if (event.getX() > getWidth() - getPaddingRight()
                - clearBtn.getIntrinsicWidth()) {
            setText("");
            setClearBtnVisible(false);

            if (clearListener != null) {
                clearListener.onClear();
            }
            // Returning true consumes the tap, so the field does not also handle it as a normal
            // touch.
            return true;
        }
        return false;
    }

    public void setClearListener(ClearListener listener) {
        this.clearListener = listener;
    }

    public interface ClearListener {
        void onClear();
    }
}
