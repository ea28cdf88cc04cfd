/*
 * Stand-in for the retrofit2 fork's @Multipart annotation (com.bytedance.retrofit2, can't be had): the
 * body is multipart/form-data, built from the @PartMap's parts.
 */
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Multipart {
}
