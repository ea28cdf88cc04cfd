package com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import ads.rolling.CharStrategies;
import ads.rolling.CharStrategy;
import ads.rolling.ScrollDirection;

/**
 * A text view whose characters roll to a new text (an amount counting up, for example): each
 * position moves through the character order that holds both its old and new character.
 */
public class RollingTextView extends AppCompatTextView {

    private long animationDuration = 750L;
    private Interpolator animationInterpolator = new LinearInterpolator();
    private CharStrategy charStrategy = CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN);
    private final List<String> charOrders = new ArrayList<>();
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public Interpolator getAnimationInterpolator() {
        return animationInterpolator;
    }

    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }

    public CharStrategy getCharStrategy() {
        return charStrategy;
    }

    public void setCharStrategy(CharStrategy charStrategy) {
        this.charStrategy = charStrategy;
    }

    public void addCharOrder(String order) {
        charOrders.add(order);
    }

    /**
     * Shows the text at once, or rolls to it from the current text.
     */
    public void setText(CharSequence text, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        final String target = text == null ? "" : text.toString();
        final String current = getText() == null ? "" : getText().toString();
        if (!animate || current.equals(target)) {
            super.setText(target);
            return;
        }
        final String from = padStart(current, target.length());
        final String to = padStart(target, from.length());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(animationInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RollingTextView.super.setText(frame(from, to, animation.getAnimatedFraction()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RollingTextView.super.setText(target);
            }
        });
        animator.start();
    }

    private String frame(String from, String to, float fraction) {
        StringBuilder sb = new StringBuilder(to.length());
        for (int i = 0; i < to.length(); i++) {
            char a = from.charAt(i);
            char b = to.charAt(i);
            sb.append(a == b ? b : charStrategy.charAt(a, b, fraction, orderFor(a, b)));
        }
        return sb.toString().trim();
    }

    private String orderFor(char a, char b) {
        for (String order : charOrders) {
            if (order.indexOf(a) >= 0 && order.indexOf(b) >= 0) {
                return order;
            }
        }
        return null;
    }

    private static String padStart(String s, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < length; i++) {
            sb.append(' ');
        }
        return sb.append(s).toString();
    }
}
