package com.ss.android.downloadlib.applink;

/**
 * 尝试打开 APP 之前的接口回调
 */
public interface IAppLinkOptimiseCallback {
    //尝试打开 APP 之前的接口回调，true: 允许打开 APP
    public void invoke(boolean flag);
}
