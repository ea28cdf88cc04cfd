/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) auto-wired field marker: the
 * field takes the argument (intent extra or fragment argument) of the given key, and keeps it across a
 * re-creation (see CJPayDataKeepAPI).
 */
package com.android.ttcjpaysdk.base.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CJPayAutoWired {
    String value();
}
