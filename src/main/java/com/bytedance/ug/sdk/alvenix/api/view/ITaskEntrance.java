package com.bytedance.ug.sdk.alvenix.api.view;

import android.view.View;

/**
 * A task entrance widget the host places on its own pages.
 */
public interface ITaskEntrance {

    void create(float x, float y);

    View getView();

    void refresh();

    void destroy();
}
