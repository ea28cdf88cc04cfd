package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/** Told which of the requested permissions the user granted and which were denied. */
public interface LGRequestPermissionCallback {
    void onRequestPermissionResult(List<String> grantedList, List<String> deniedList);
}
