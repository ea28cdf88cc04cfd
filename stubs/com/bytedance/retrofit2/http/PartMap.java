/*
 * Stand-in for the retrofit2 fork's @PartMap annotation (com.bytedance.retrofit2, can't be had): the
 * map parameter's entries are the parts of a multipart body, by name.
 */
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface PartMap {
}
