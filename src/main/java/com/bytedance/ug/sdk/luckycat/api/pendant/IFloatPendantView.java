package com.bytedance.ug.sdk.luckycat.api.pendant;

import android.animation.Animator;
import android.view.View;

/**
 * The floating reward pendant (the coin with its progress ring) on a content page: progress,
 * tips and texts, its open and treasure-box animations, clicks and focus.
 */
public interface IFloatPendantView {

    String getPage();

    void setProgress(float progress);

    void setAdProgress(float progress);

    void setAdBottomText(String text);

    void showBottomText(String text);

    void hideBottomText();

    void showTips(String text, long duration);

    void showAdTips(String text, long duration);

    void hideTips();

    void showTreasureTips(String text, boolean hasImage);

    void hideTreasureTips();

    void showRepeatPlayTips();

    void showCompleteView();

    void showNotActivatedView();

    void showAdOpenAnimation();

    void playOpenAnimation(String text, Animator.AnimatorListener listener);

    void playOpenAnimation(String text, float textSize, Animator.AnimatorListener listener);

    void playOpenTreasureBoxAnimation(String text, Animator.AnimatorListener listener);

    void playLoadingTreasureBoxAnimation(Animator.AnimatorListener listener);

    void hideLoadingTreasureBoxAnimation();

    boolean isPlayingOpenAnimation();

    boolean isPlayingOpenEggAnimation();

    void setFloatListener(FloatViewClickListener listener);

    void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener);

    void setOnClickListener(View.OnClickListener listener);

    void setVisibility(int visibility);
}
