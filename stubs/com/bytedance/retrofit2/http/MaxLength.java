/*
 * Stand-in for the retrofit2 fork's @MaxLength annotation (com.bytedance.retrofit2, can't be had): the
 * int parameter caps how many bytes of the answer are read (0 or less: no cap).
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
public @interface MaxLength {
}
