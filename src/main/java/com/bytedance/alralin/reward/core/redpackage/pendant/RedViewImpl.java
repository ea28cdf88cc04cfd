/*
 * Offers the pendant methods of AlralinRedView on a TextView, but its setters, visibility and
 * click overrides and timer callbacks all do nothing, so code holding it as a pendant sees no
 * effect.
 */
package com.bytedance.alralin.reward.core.redpackage.pendant;

import android.widget.TextView;

import pendant.listener.PendantEventListener;
import pendant.listener.PendantTimerListener;
import pendant.listener.WindowFocusListener;

/**
 * Placeholder pendant view whose methods do nothing.
 */
public class RedViewImpl extends TextView implements PendantTimerListener {

    /**
     * Passes a null Context to TextView; being protected, this constructor can only be used from
     * subclasses or this package.
     */
    protected RedViewImpl() {
        super(null);
    }

    public void setAdProgress(float adProgress) {

    }

    public void setFloatListener(PendantEventListener listener) {

    }

    public void setAdBottomText(String adBottomText) {

    }

    public void setProgress(float progress) {

    }

    public void setWindowFocusChangedListener(WindowFocusListener listener) {

    }

    /**
     * Left empty, so calls to this method never change the view's visibility.
     */
    @Override
    public void setVisibility(int visibility) {

    }


    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    /**
     * Always null, unlike AlralinRedView which asks the live pendant.
     */
    public String getPage() {
        return null;
    }

    @Override
    public void onTimerTick(String content, long remainingMills) {

    }

    @Override
    public void onTimerStart() {

    }

}
