package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

/**
 * Looks resources up by name in the app's package (the game SDK names its layouts, views, styles and
 * settings instead of using R fields). A name that isn't there gives 0, or the default.
 */
public class ResourceUtils {

    private static Context context() {
        return AppContext.getContext();
    }

    public static int getResourceId(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        if ("styleable".equals(type)) {
            Object value = styleable(context, name);
            return value instanceof Integer ? (Integer) value : 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String type, String name) {
        return getResourceId(context(), type, name);
    }

    /** A styleable array (the attributes of a custom view), read from the app's R class. */
    public static int[] getResourceIntArray(String type, String name) {
        Context context = context();
        Object value = context == null ? null : styleable(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    private static Object styleable(Context context, String name) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleable.getField(name);
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    public static int getViewId(String name) {
        return getResourceId("id", name);
    }

    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public static int getStyleId(String name) {
        return getResourceId("style", name);
    }

    public static int getAnimatorId(String name) {
        return getResourceId("animator", name);
    }

    public static Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : context().getResources().getDrawable(id);
    }

    public static String getString(Context context, String name, String defaultValue) {
        int id = getResourceId(context, "string", name);
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }
    }

    public static String getStringByName(Context context, String name, String defaultValue) {
        return getString(context, name, defaultValue);
    }

    /** The string, or null when there is none. */
    public static String getString(String name) {
        return getString(context(), name, null);
    }

    public static String getStringWithDefault(String name, String defaultValue) {
        return getString(context(), name, defaultValue);
    }

    public static String[] getStringArray(String name, String[] defaultValue) {
        int id = getResourceId("array", name);
        return id == 0 ? defaultValue : context().getResources().getStringArray(id);
    }

    public static int[] getIntArray(String name, int[] defaultValue) {
        int id = getResourceId("array", name);
        return id == 0 ? defaultValue : context().getResources().getIntArray(id);
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        int id = getResourceId("bool", name);
        return id == 0 ? defaultValue : context().getResources().getBoolean(id);
    }

    public static int getInteger(String name, int defaultValue) {
        int id = getResourceId("integer", name);
        return id == 0 ? defaultValue : context().getResources().getInteger(id);
    }

    public static int getDimensionPixelSize(String name) {
        int id = getResourceId("dimen", name);
        return id == 0 ? 0 : context().getResources().getDimensionPixelSize(id);
    }
}
