/*
 * Single-method callback taking a Context, three strings and varargs, returning an Object.
 */
package app.hook;

import android.content.Context;

public interface ContextCallback {
    public Object handle(Context context, String str, String str2, String str3, Object... objArr);
}
