package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * How the SDK's web pages are made.
 */
public interface IAlveNixWebviewConfig {

    boolean enableTTwebview();

    boolean isNeedPrecreate();
}
