/*
 * Pendant component exposing its Android View, which the caller adds to its layout.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant;

import android.view.View;

public interface IPendantView {
    View getView();
}
