/*
 * Turns an Android WebResourceResponse into the ResourceMeta describing it.
 */
package app.webres.cache;

import android.webkit.WebResourceResponse;

public interface WebResourceParser {
    ResourceMeta parseResponse(WebResourceResponse response);
}
