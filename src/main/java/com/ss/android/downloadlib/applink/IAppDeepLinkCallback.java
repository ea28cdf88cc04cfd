package com.ss.android.downloadlib.applink;

/**
 * Callback for the result of a deep-link attempt; matched reports whether the link was matched.
 */
public interface IAppDeepLinkCallback {
    //deep link 匹配成功之后的回调
    public void onAppLink(boolean matched);
}
