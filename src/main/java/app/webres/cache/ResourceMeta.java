/*
 * Describes a resource by an optional charset, a MIME type and a never-null map of strings.
 */
package app.webres.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface ResourceMeta {

    @Nullable
    String getCharset();

    String getMimeType();

    @NonNull
    Map<String, String> getData();
}
