/*
 * Callback the personal-protection page uses to report that the user logged out.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

public interface LGPersonalWindowCallback {
    /**
     * 用户退出登录
     *
     */
    public void onExitLogin();
}
