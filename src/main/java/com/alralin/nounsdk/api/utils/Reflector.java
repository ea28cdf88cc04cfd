/*
 * Wraps Java reflection in a chainable builder: a static on or with factory fixes the target class
 * and may bind an instance, then a selector (constructor, field or method) picks one member and
 * makes it accessible, and an action (get, set, call, callByCaller, newInstance) uses that member.
 * Selectors and actions return the same object so calls chain, and a successful selector clears
 * the other two member slots. Failures surface as DPReflectedException. The nested QuietReflector
 * runs the same steps but records a failure instead of throwing, then skips later actions until a
 * selector succeeds.
 */
package com.alralin.nounsdk.api.utils;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

@Keep
public class Reflector {
    /**
     * Receiver used by the one-argument set, get and call; while null, only static members can be
     * used through them.
     */
    public Object mCaller;
    /**
     * Target class for every lookup and for the instance test in checked; the factories set it
     * once.
     */
    public Class<?> mType;
    /**
     * Member slots: a successful selector fills one of these three and nulls the other two, so
     * each action sees only the most recently selected kind.
     */
    public Field mField;
    public Method mMethod;
    public Constructor mConstructor;

    /**
     * Per-instance cache keyed by concatKey(name, types); soft references let the garbage
     * collector drop entries, after which findMethod looks the method up again.
     */
    public HashMap<String, SoftReference<Method>> mMethodCache = new HashMap<>();

    @Keep
    public static class DPReflectedException extends Exception {
        public DPReflectedException(String message) {
            super(message);
        }

        public DPReflectedException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    /**
     * Catches every Throwable from the parent's steps and keeps it in mIgnored instead of
     * throwing; mIgnored is also the error flag that skip reads.
     */
    public static class QuietReflector extends Reflector {
        public Throwable mIgnored;

        @Override
        public QuietReflector bind(Object caller) {
            if (skipAlways()) {
                return this;
            }
            try {
                // Selectors run whenever a type is known, even after an earlier failure, and clear
                // mIgnored first, so a successful selection lets actions run again.
                mIgnored = null;
                super.bind(caller);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return this;
        }

        @Override
        public QuietReflector unbind() {
            // unbind leaves mIgnored untouched, so an earlier failure still blocks the actions.
            super.unbind();
            return this;
        }

        @Override
        public QuietReflector constructor(Class<?>... mTypes) {
            if (skipAlways()) {
                return this;
            }
            try {
                mIgnored = null;
                super.constructor(mTypes);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return this;
        }

        @Override
        public QuietReflector field(String name) {
            if (skipAlways()) {
                return this;
            }
            try {
                mIgnored = null;
                super.field(name);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return this;
        }

        @Override
        public QuietReflector method(String name, Class<?>... mTypes) {
            if (skipAlways()) {
                return this;
            }
            try {
                mIgnored = null;
                super.method(name, mTypes);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return this;
        }

        @Override
        public <R> R call(Object... args) {
            // Actions stop once any failure is recorded; e.g. after method("x") fails, every call
            // returns null until another selector succeeds.
            if (skip()) {
                return null;
            }
            try {
                mIgnored = null;
                return super.call(args);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            // A caught failure also yields null, so a null result cannot tell a failure from a
            // method that returned null; getIgnored can.
            return null;
        }

        @Override
        public QuietReflector set(Object value) {
            if (skip()) {
                return this;
            }
            try {
                mIgnored = null;
                super.set(value);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return this;
        }

        @Override
        public QuietReflector set(Object caller, Object value) {
            if (skip()) {
                return this;
            }
            try {
                mIgnored = null;
                super.set(caller, value);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return this;
        }

        @Override
        public <R> R callByCaller(Object caller, Object... args) {
            if (skip()) {
                return null;
            }
            try {
                mIgnored = null;
                return super.callByCaller(caller, args);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return null;
        }

        @Override
        public <R> R get() {
            if (skip()) {
                return null;
            }
            try {
                mIgnored = null;
                return super.get();
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return null;
        }

        @Override
        public <R> R get(Object caller) {
            if (skip()) {
                return null;
            }
            try {
                mIgnored = null;
                return super.get(caller);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return null;
        }

        @Override
        public <R> R newInstance(Object... args) {
            if (skip()) {
                return null;
            }
            try {
                mIgnored = null;
                return super.newInstance(args);
            } catch (Throwable ignored) {
                mIgnored = ignored;
            }
            return null;
        }

        public boolean skipAlways() {
            // True when no class was resolved; since nothing here sets mType afterwards, every
            // step stays a no-op for the life of this object.
            return mType == null;
        }

        public boolean skip() {
            return skipAlways() || mIgnored != null;
        }

        public Throwable getIgnored() {
            return mIgnored;
        }

        public static QuietReflector on(String name) {
            return on(name, true, QuietReflector.class.getClassLoader());
        }

        public static QuietReflector on(String name, boolean initialize) {
            return on(name, initialize, QuietReflector.class.getClassLoader());
        }

        public static QuietReflector on(String name, boolean initialize, ClassLoader loader) {
            Throwable ignored = null;
            Class<?> mType = null;
            // A class that cannot be loaded is not thrown: the error is stored and mType stays
            // null, so all later steps are skipped.
            try {
                mType = Class.forName(name, initialize, loader);
            } catch (Throwable ignore) {
                ignored = ignore;
            }
            return on(mType, ignored);
        }

        public static QuietReflector on(Class<?> mType) {
            // A null type is recorded as a failure up front, so getIgnored explains why everything
            // is skipped.
            return on(mType, mType == null ? new DPReflectedException("Type was null!") : null);
        }

        public static QuietReflector with(Object caller) {
            // A null caller gives a reflector with no type; otherwise bind cannot fail, because
            // the caller is an instance of its own runtime class.
            if (caller == null) {
                return on((Class<?>) null);
            } else {
                return on(caller.getClass()).bind(caller);
            }
        }

        private static QuietReflector on(Class<?> mType, Throwable mIgnored) {
            QuietReflector reflector = new QuietReflector();
            reflector.mType = mType;
            reflector.mIgnored = mIgnored;
            return reflector;
        }
    }

    public static Reflector on(@NonNull String name) throws DPReflectedException {
        // Uses this class's loader and initialize=true, so the target's static initializers run if
        // the class is not yet initialized.
        return on(name, true, Reflector.class.getClassLoader());
    }

    public static Reflector on(@NonNull String name, boolean initialize) throws DPReflectedException {
        return on(name, initialize, Reflector.class.getClassLoader());
    }

    public static Reflector on(@NonNull String name, boolean initialize, @Nullable ClassLoader loader) throws DPReflectedException {
        try {
            // Any failure from Class.forName, including a missing class, becomes the cause of the
            // DPReflectedException thrown below.
            return on(Class.forName(name, initialize, loader));
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public static Reflector on(@NonNull Class<?> type) {
        Reflector reflector = new Reflector();
        reflector.mType = type;
        return reflector;
    }

    public static Reflector with(@NonNull Object caller) throws DPReflectedException {
        // The runtime class of caller becomes the type, so members of a supertype are still
        // reachable through the superclass walks in findField and findMethod.
        return on(caller.getClass()).bind(caller);
    }

    public Reflector bind(@Nullable Object caller) throws DPReflectedException {
        // checked accepts null or any instance of mType, including subclass instances; anything
        // else throws and leaves the previous mCaller in place.
        mCaller = checked(caller);
        return this;
    }

    public Reflector unbind() {
        mCaller = null;
        return this;
    }

    public Reflector constructor(@Nullable Class<?>... mTypes) throws DPReflectedException {
        try {
            // getDeclaredConstructor sees only constructors declared by mType itself, not
            // inherited ones; an empty types array selects the no-argument constructor.
            mConstructor = mType.getDeclaredConstructor(mTypes);
            mConstructor.setAccessible(true);

            mField = null;
            mMethod = null;
            return this;
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public Field findField(@NonNull String name) throws NoSuchFieldException {
        try {
            // getField finds public fields, inherited and interface ones included; the fallback
            // walks mType and each superclass with getDeclaredField to reach non-public fields,
            // and rethrows the first exception if none matches.
            return mType.getField(name);
        } catch (NoSuchFieldException e) {
            Class<?> type = mType;
            while (type != null) {
                try {
                    return type.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                    type = type.getSuperclass();
                }
            }
            throw e;
        }
    }

    public Reflector field(@NonNull String name) throws DPReflectedException {
        try {
            mField = findField(name);
            // Making the field accessible lets get and set work on private and protected fields
            // too.
            mField.setAccessible(true);

            mConstructor = null;
            mMethod = null;
            return this;
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public Method findMethod(@NonNull String name, @Nullable Class<?>... types) throws NoSuchMethodException {
        Method result = null;
        // Example: name "put" with types {String.class, int.class} gives the key
        // put_java_lang_String_int_, while no types give just put_.
        String key = concatKey(name, types);
        try {
            SoftReference<Method> cache = mMethodCache.get(key);
            if (cache != null) {
                result = cache.get();
            }
            // Null here means either no entry or a cleared soft reference; both fall through to a
            // fresh lookup that refills the cache.
            if (result == null) {
                result = mType.getMethod(name, types);
                mMethodCache.put(key, new SoftReference<>(result));
            }
            return result;
        } catch (NoSuchMethodException e) {
            // Non-public methods are not found by getMethod, so each class up the superclass chain
            // is searched with getDeclaredMethod and any hit is cached under the same key.
            Class<?> type = mType;
            while (type != null) {
                try {
                    result = type.getDeclaredMethod(name, types);
                    mMethodCache.put(key, new SoftReference<>(result));
                    return result;
                } catch (NoSuchMethodException ignored) {
                    type = type.getSuperclass();
                }
            }
            throw e;
        }
    }

    private String concatKey(@NonNull String name, @Nullable Class<?>... types) {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append("_");
        // Null and empty types produce the same key, so both share one cache entry.
        if (types == null || types.length == 0) {
            return builder.toString();
        }
        for (Class<?> type : types) {
            builder.append(type.getCanonicalName().replace(".", "_")).append("_");
        }
        return builder.toString();
    }

    public Reflector method(@NonNull String name, @Nullable Class<?>... types) throws DPReflectedException {
        try {
            mMethod = findMethod(name, types);
            mMethod.setAccessible(true);

            mConstructor = null;
            mField = null;
            return this;
        } catch (NoSuchMethodException e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public Reflector set(@Nullable Object value) throws DPReflectedException {
        return set(mCaller, value);
    }

    public Reflector set(@Nullable Object caller, @Nullable Object value) throws DPReflectedException {
        // Needs a selected field, a caller unless the field is static, and a caller of type mType;
        // e.g. a static field can be set on an unbound reflector.
        check(caller, mField, "Field");
        try {
            mField.set(caller, value);
            return this;
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public <R> R get() throws DPReflectedException {
        return get(mCaller);
    }

    public <R> R get(@Nullable Object caller) throws DPReflectedException {
        check(caller, mField, "Field");
        try {
            // The unchecked cast is only enforced where the result is assigned, so a wrong R fails
            // there with ClassCastException, not here.
            return (R) mField.get(caller);
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public <R> R call(@Nullable Object... args) throws DPReflectedException {
        return callByCaller(mCaller, args);
    }

    public <R> R callByCaller(@Nullable Object caller, @Nullable Object... args) throws DPReflectedException {
        check(caller, mMethod, "Method");
        try {
            // Unwrapping InvocationTargetException makes the exception thrown inside the invoked
            // method the cause, rather than the reflection wrapper.
            return (R) mMethod.invoke(caller, args);
        } catch (InvocationTargetException e) {
            throw new DPReflectedException("Oops!", e.getTargetException());
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public <R> R newInstance(@Nullable Object... args) throws DPReflectedException {
        // Unlike the field and method actions, no caller check runs here, since constructors need
        // no receiver.
        if (mConstructor == null) {
            throw new DPReflectedException("Constructor was null!");
        }
        try {
            return (R) mConstructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new DPReflectedException("Oops!", e.getTargetException());
        } catch (Throwable e) {
            throw new DPReflectedException("Oops!", e);
        }
    }

    public void check(@Nullable Object caller, @Nullable Member member, @NonNull String name) throws DPReflectedException {
        if (member == null) {
            throw new DPReflectedException(name + " was null!");
        }
        // A null caller is allowed only for static members; e.g. calling an instance method on an
        // unbound reflector fails here.
        if (caller == null && !Modifier.isStatic(member.getModifiers())) {
            throw new DPReflectedException("Need a caller!");
        }
        checked(caller);
    }

    public Object checked(@Nullable Object caller) throws DPReflectedException {
        // Returns its argument unchanged so bind can assign it in one step; isInstance also
        // accepts subclass instances.
        if (caller == null || mType.isInstance(caller)) {
            return caller;
        }
        throw new DPReflectedException("Caller [" + caller + "] is not a instance of type [" + mType + "]!");
    }
}
