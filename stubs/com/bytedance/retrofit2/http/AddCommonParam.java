/*
 * Stand-in for the retrofit2 fork's @AddCommonParam annotation (com.bytedance.retrofit2, can't be had): the boolean parameter says whether the common query parameters are added.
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
public @interface AddCommonParam {
}
