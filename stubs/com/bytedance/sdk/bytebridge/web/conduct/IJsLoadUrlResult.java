/*
 * Stand-in for the byte bridge's event-result callback (com.bytedance.sdk.bytebridge, can't be
 * had): told how sending an event into a page went (status 0 = delivered) and the page's answer.
 */
package com.bytedance.sdk.bytebridge.web.conduct;

public interface IJsLoadUrlResult {
    void loadUrlResult(int status, String value);
}
