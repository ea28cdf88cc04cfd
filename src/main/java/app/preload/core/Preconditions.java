/*
 * Null checks that return their argument so they can wrap an expression; a null argument throws
 * NullPointerException with the given or default message.
 */
package app.preload.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Objects;

public final class Preconditions {

    @NonNull
    public static <T> T checkNotNull(@Nullable T arg) {
        return checkNotNull(arg, "Argument must not be null");
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T arg, @NonNull String message) {
        return Objects.requireNonNull(arg, message);
    }

}
