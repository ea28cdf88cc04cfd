/*
 * Looks up Android resource ids by type and name through reflection on a generated R class, trying
 * the host app's package first and the SDK package second. Failures of any kind are swallowed, so
 * callers get 0 or an empty array instead of an exception.
 */
package app.ad.util;

import android.text.TextUtils;

import app.util.AppContext;

import java.lang.reflect.Field;

public class ResourceIds {

    public static final String SDK_PACKAGE = "com.ss.union.game.sdk.ad";

    public static int[] findIntArray(String resType, String resName) {
        int[] ids = findIntArrayIn(resType, resName, "");
        // A host array that exists but is empty also counts as missing, so the SDK's array is
        // tried.
        if (ids == null || ids.length <= 0) ids = findIntArrayIn(resType, resName, SDK_PACKAGE);
        if (ids == null || ids.length <= 0) return new int[0];
        return ids;
    }

    private static int[] findIntArrayIn(String resType, String resName, String pkg) {
        try {
            String packageName = TextUtils.isEmpty(pkg) ? AppContext.getContext().getPackageName() : pkg;
            // For resType "layout" this loads the nested class <package>.R$layout; the named field
            // must be static, since it is read with a null receiver.
            Class<?> c = Class.forName(packageName + ".R$" + resType);
            Field field = c.getDeclaredField(resName);
            field.setAccessible(true);
            int[] arr = (int[]) field.get(null);
            if (arr != null) return arr;
        } catch (Exception ignored) {

        }
        return null;
    }

    public static int findIntId(String resType, String resName) {
        Integer id = findIdIn(resType, resName, "");
        if (id == null) id = findIdIn(resType, resName, SDK_PACKAGE);
        if (id == null) return 0;
        return id;
    }

    private static Integer findIdIn(String resType, String resName, String pkg) {
        try {
            String packageName = TextUtils.isEmpty(pkg) ? AppContext.getContext().getPackageName() : pkg;
            Class<?> c = Class.forName(packageName + ".R$" + resType);
            Field field = c.getDeclaredField(resName);
            field.setAccessible(true);
            Integer id = (Integer) field.get(null);
            if (id != null) return id;
        } catch (Exception ignored) {

        }
        return null;
    }
}
