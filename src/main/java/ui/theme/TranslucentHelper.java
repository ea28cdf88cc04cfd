/*
 * Switches an Activity into or out of translucent mode by calling non-public Activity methods
 * through reflection. It returns false instead of throwing when those methods are missing or fail.
 * Converting to translucent needs an instance of a nested listener interface, supplied as a
 * dynamic Proxy backed by TranslucentHandler. On API 21 and above, the activity's current
 * ActivityOptions are passed along as well.
 */
package ui.theme;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射调用 Activity 的 convertToTranslucent() 和 convertFromTranslucent()，
 * 在透明与非透明状态之间转换
 */
public class TranslucentHelper {

    public interface TranslucentListener {
        /**
         * 转换结果为 true 时回调
         */
        void onTranslucentConverted();
    }

    /**
     * Answers every method called on the proxied listener the same way: it reads the first
     * argument as a boolean and notifies the listener only when that boolean is true.
     */
    public static class TranslucentHandler implements InvocationHandler {
        private TranslucentListener listener;

        public TranslucentHandler(TranslucentListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            boolean status;
            try {
                status = (boolean) args[0];
                if (status && listener != null) {
                    listener.onTranslucentConverted();
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * 将透明背景activity转为非透明状态
     *
     * @param activity activity
     * @return 是否成功返回
     */
    public static boolean tryConvertFromTranslucent(Activity activity) {
        // Runs the full probe first, so a missing convertToTranslucent or getActivityOptions also
        // makes this return false, even though only convertFromTranslucent is called.
        if (!canConvertTranslucent(activity)) {
            return false;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            // Any reflective failure, including an exception thrown inside the invoked method,
            // ends in false.
            method.invoke(activity);
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }


    public static boolean tryConvertToTranslucent(Activity activity) {
        // Checks only that convertFromTranslucent exists. The remaining lookups happen inside the
        // try, and any failure there returns false.
        if (!hasConvertFromTranslucent(activity)) {
            return false;
        }
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Keeps the last nested class whose simple name contains the text. If none matches,
            // the class stays null, Proxy creation throws, and the method returns false.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            // With a null listener, the conversion result reaches the proxy but triggers no
            // callback.
            TranslucentHandler handler = new TranslucentHandler(null);
            Object proxy = Proxy.newProxyInstance(Activity.class.getClassLoader(),
                    new Class<?>[]{translucentConversionListenerClazz}, handler);
            // From API 21 this variant also takes ActivityOptions, so the activity's current
            // options are read and passed back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                getActivityOptions.setAccessible(true);
                Object options = getActivityOptions.invoke(activity);
                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz, ActivityOptions.class);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(activity, proxy, options);
            } else {

                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(activity, proxy);
            }
            // True means the reflective call completed. It does not mean the window has become
            // translucent.
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Checks only that the method exists. The method is neither made accessible nor called.
     */
    private static boolean hasConvertFromTranslucent(Activity activity) {
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Looks up every member that the conversions use, without converting. On API 21 and above,
     * getActivityOptions is actually invoked as part of the check.
     */
    private static boolean canConvertTranslucent(Activity activity) {
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                getActivityOptions.setAccessible(true);

                Object options = getActivityOptions.invoke(activity);

                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz, ActivityOptions.class);
            } else {

                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz);
            }
            return true;

        } catch (Throwable e) {
        }
        return false;
    }
}
