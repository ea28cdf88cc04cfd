/*
 * Sends a JSON payload back to the page; WebViewJsSender implements it.
 */
package app.webx.nativetag;

import org.json.JSONObject;

public interface JsSender {
    void send(JSONObject params);
}
