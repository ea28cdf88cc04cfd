/*
 * Looks up application resources by name instead of by generated id, using the static context from
 * AppContext. getIdentifier resolves a resource type and a name against the context's package. The
 * typed getters wrap that lookup in a catch-all that returns a caller default, zero, an empty
 * string, an empty array or a no-op drawable. getRInt and getRIntArray read the app's generated R
 * classes by reflection instead.
 */
package video.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;

public class ResourceHelper {

    /**
     * Private constructor, so no instance can be created outside this class.
     */
    private ResourceHelper() {
    }

    public static int getAnimId(String name) {
        return getIdentifier("anim", name);
    }

    public static int getAnimatorId(String name) {
        return getIdentifier("animator", name);
    }

    public static boolean getBoolean(String name, boolean defVal) {
        try {
            // An unknown name yields id 0, and looking that up throws Resources.NotFoundException;
            // a context that was never set throws NullPointerException. Both are caught, and
            // defVal is returned.
            return AppContext.getContext().getResources().getBoolean(getIdentifier("bool", name));
        } catch (Throwable th) {
            return defVal;
        }
    }

    public static int getColor(String name) {
        try {
            // Any failure returns 0, which as an ARGB color is fully transparent black.
            return AppContext.getContext().getResources().getColor(getColorId(name));
        } catch (Throwable th) {
            return 0;
        }
    }

    public static int getColorId(String name) {
        return getIdentifier("color", name);
    }

    public static ColorStateList getColorStateList(String name) {
        try {
            return AppContext.getContext().getResources().getColorStateList(getColorId(name));
        } catch (Throwable th) {
            // The fallback is a state list holding the single color 0 for every state.
            return ColorStateList.valueOf(0);
        }
    }

    public static int getDimensionPixelSize(String name) {
        try {
            return AppContext.getContext().getResources().getDimensionPixelSize(getDimenId(name));
        } catch (Throwable th) {
            return 0;
        }
    }

    public static int getDimenId(String name) {
        return getIdentifier("dimen", name);
    }

    public static Drawable getDrawable(String name) {
        try {
            return AppContext.getContext().getResources().getDrawable(getDrawableId(name));
        } catch (Throwable th) {
            // The fallback is a drawable that draws nothing, so callers never receive null.
            return new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {

                }

                @Override
                public void setAlpha(int alpha) {

                }

                @Override
                public void setColorFilter(@Nullable ColorFilter colorFilter) {

                }

                @Override
                public int getOpacity() {
                    // 0 is PixelFormat.UNKNOWN.
                    return 0;
                }
            };
        }
    }

    public static int getDrawableId(String name) {
        return getIdentifier("drawable", name);
    }

    public static int getIdId(String name) {
        return getIdentifier("id", name);
    }

    public static int getInteger(String name, int defVal) {
        try {
            return AppContext.getContext().getResources().getInteger(getIntegerId(name));
        } catch (Throwable th) {
            return defVal;
        }
    }

    public static int[] getIntArray(String name, int[] defVal) {
        try {
            // Integer and string arrays share the array resource type, so getIntArray and
            // getStringArray look up names in the same space.
            return AppContext.getContext().getResources().getIntArray(getIdentifier("array", name));
        } catch (Throwable th) {
            return defVal;
        }
    }

    public static int getIntegerId(String name) {
        return getIdentifier("integer", name);
    }

    public static int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public static int getMipmapId(String name) {
        return getIdentifier("mipmap", name);
    }

    /**
     * Unlike the getters, this method does not catch exceptions. It returns 0 when no context is
     * set, and Resources.getIdentifier also returns 0 for an unknown name, so 0 always means not
     * found. For example, ("color", "x") looks up a color named x in the app's own package.
     */
    public static int getIdentifier(String defType, String name) {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Uses the context passed in rather than AppContext, so it works even before initialization.
     */
    public static String getStringByName(Context context, String name, String defVal) {
        try {
            return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Throwable th) {
            return defVal;
        }
    }


    public static String getStringOrEmpty(String name) {
        return getStringOrDefault(name, "");
    }

    public static String getStringOrDefault(String name, String defVal) {
        try {
            // A missing name gives id 0, so getString throws and defVal is returned.
            return AppContext.getContext().getString(getStringId(name));
        } catch (Throwable th) {
            return defVal;
        }
    }

    public static String[] getStringArray(String name, String[] defVal) {
        try {
            return AppContext.getContext().getResources().getStringArray(getIdentifier("array", name));
        } catch (Throwable th) {
            return defVal;
        }
    }

    public static int getStringId(String name) {
        return getIdentifier("string", name);
    }

    public static int getStyleId(String name) {
        return getIdentifier("style", name);
    }

    /**
     * 通过反射读取应用R类中的int字段，失败时返回0
     */
    public static int getRInt(String className, String fieldName) {
        try {
            // Builds the nested class name from the package; for example, className "styleable" in
            // package p gives p.R$styleable.
            Class rClass = Class.forName(AppContext.getContext().getPackageName() + ".R$" + className);
            Field field = rClass.getDeclaredField(fieldName);
            // setAccessible allows the read even when the field is not public; get(null) works
            // because R fields are static.
            field.setAccessible(true);
            // Field.get boxes an int field to Integer; any other type throws ClassCastException,
            // which is caught like every other lookup failure.
            Integer result = (Integer) field.get(null);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
        }
        // Any failure, including a missing class, a missing field or no context, ends here with 0.
        return 0;
    }

    /**
     * 通过反射读取应用R类中的int[]字段，失败时返回空数组
     */
    public static int[] getRIntArray(String className, String fieldName) {
        try {
            Class rClass = Class.forName(AppContext.getContext().getPackageName() + ".R$" + className);
            Field field = rClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            final int[] result = (int[]) field.get(null);
            if (null != result) {
                return result;
            }
        } catch (Exception e) {
        }

        // Returns an empty array rather than null on every failure path.
        return new int[0];
    }

    /**
     * Unlike every other member, this is an instance method. formatArgs fill the format specifiers
     * of the named string, and any failure returns an empty string.
     */
    public String getFormattedString(String name, Object... formatArgs) {
        try {
            return AppContext.getContext().getString(getStringId(name), formatArgs);
        } catch (Throwable th) {
            return "";
        }
    }
}
