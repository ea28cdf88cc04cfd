/*
 * Exposes the NativeTagBridge calls to page script as a WebView JavaScript interface and forwards
 * each call to a replaceable implementation. The proxy can be registered before any implementation
 * exists; setImpl installs or swaps it, and passing null returns to dropping calls. While no
 * implementation is set, each call is discarded and only a warning is logged.
 */
package webx.core;

import android.webkit.JavascriptInterface;

public class WebBridgeProxy implements NativeTagBridge {
    private static final String TAG = "WebBridgeProxy";
    /**
     * Target of every forwarded call; null means calls are discarded with a warning.
     */
    private NativeTagBridge impl;

    public void setImpl(NativeTagBridge nativeTagBridge){
        Logger2.debug(TAG, "setImpl", nativeTagBridge);
        this.impl=nativeTagBridge;
    }

    @Override
    @JavascriptInterface
    public void insertNativeTag(String params) {
        if(impl!=null){
            impl.insertNativeTag(params);
        }else{
            Logger2.warn(TAG, "insertNativeTag error impl is null");
        }
    }

    @Override
    @JavascriptInterface
    public void deleteNativeTag(String params) {
        if(impl!=null){
            impl.deleteNativeTag(params);
        }else{
            Logger2.warn(TAG, "deleteNativeTag error impl is null");
        }
    }

    @Override
    @JavascriptInterface
    public void updateNativeTag(String params) {
        if(impl!=null){
            impl.updateNativeTag(params);
        }else{
            Logger2.warn(TAG, "updateNativeTag error impl is null");
        }
    }

    @Override
    @JavascriptInterface
    public void deleteAllNativeTag(String params) {
        if(impl!=null){
            impl.deleteAllNativeTag(params);
        }else{
            Logger2.warn(TAG, "deleteAllNativeTag error impl is null");
        }
    }

    @Override
    @JavascriptInterface
    public void nativeTagAction(String params) {
        if(impl!=null){
            impl.nativeTagAction(params);
        }else{
            Logger2.warn(TAG, "nativeTagAction error impl is null");
        }
    }

    @Override
    @JavascriptInterface
    public void dispatchAction(String params) {
        if(impl!=null){
            impl.dispatchAction(params);
        }else{
            Logger2.warn(TAG, "dispatchAction error impl is null");
        }
    }
}
