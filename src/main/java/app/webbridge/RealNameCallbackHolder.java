/*
 * Holds one static real-name callback shared by every caller: setCallback replaces any earlier
 * one, clearCallback empties the slot, and getCallback returns null until a callback is set.
 */
package app.webbridge;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

//用于管理各个入口对于实名认证的回调
public class RealNameCallbackHolder {
    private static TTCJPayRealNamePasswordCallback callback;
    public static TTCJPayRealNamePasswordCallback getCallback()
    {
        return callback;
    }

    public static void setCallback(TTCJPayRealNamePasswordCallback cb)
    {
        callback = cb;
    }
    public static void clearCallback(){
        callback = null;
    }
}
