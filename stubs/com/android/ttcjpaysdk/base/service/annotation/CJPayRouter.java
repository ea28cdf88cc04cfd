/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) router annotation: the path a
 * page is opened under. The stand-in's pages are opened by their class; the path is kept for reading.
 */
package com.android.ttcjpaysdk.base.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CJPayRouter {
    String value();
}
