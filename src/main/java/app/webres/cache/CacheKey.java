package app.webres.cache;

import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    /**
     * Key bytes are written as UTF-8 so equal keys give equal digests on every device.
     */
    String ENCODING_NAME = "UTF-8";
    Charset UTF_8 = Charset.forName(ENCODING_NAME);
    /**
     * Writes this key's identifying bytes into the given {@link MessageDigest}.
     */
    void updateDiskCacheKey(@NonNull MessageDigest messageDigest);


    /**
     * Implementations must override equals and hashCode consistently, since keys identify entries.
     */
    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
