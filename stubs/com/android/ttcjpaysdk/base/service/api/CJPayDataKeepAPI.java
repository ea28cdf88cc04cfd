/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) data keeper: fills the
 * @CJPayAutoWired fields of a page from its arguments (a fragment's arguments, an activity's intent
 * extras), saves them into the saved state and restores them from it.
 */
package com.android.ttcjpaysdk.base.service.api;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.ttcjpaysdk.base.service.annotation.CJPayAutoWired;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class CJPayDataKeepAPI {
    private CJPayDataKeepAPI() {
    }

    /** Wires the page's fields from its arguments (the saved state is not read here). */
    public static void autoWiredData(Bundle savedInstanceState, Object page) {
        Bundle args = null;
        if (page instanceof Fragment) {
            args = ((Fragment) page).getArguments();
        } else if (page instanceof Activity && ((Activity) page).getIntent() != null) {
            args = ((Activity) page).getIntent().getExtras();
        }
        copyIn(args, page);
    }

    public static void restoreData(Bundle savedInstanceState, Object page) {
        copyIn(savedInstanceState, page);
    }

    public static void saveData(Bundle outState, Object page) {
        if (outState == null || page == null) {
            return;
        }
        for (Field field : wiredFields(page)) {
            try {
                Object value = field.get(page);
                if (value instanceof Serializable) {
                    outState.putSerializable(field.getAnnotation(CJPayAutoWired.class).value(), (Serializable) value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    private static void copyIn(Bundle from, Object page) {
        if (from == null || page == null) {
            return;
        }
        for (Field field : wiredFields(page)) {
            String key = field.getAnnotation(CJPayAutoWired.class).value();
            Object value = from.get(key);
            if (value != null && field.getType().isInstance(value)) {
                try {
                    field.set(page, value);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    private static java.util.List<Field> wiredFields(Object page) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Class<?> c = page.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(CJPayAutoWired.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
