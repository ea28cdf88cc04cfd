/*
 * Decides whether a URL, which may be null, is accepted.
 */
package app.webres.cache;

import android.support.annotation.Nullable;

public interface UrlFilter {
    boolean accept(@Nullable String url);

}
