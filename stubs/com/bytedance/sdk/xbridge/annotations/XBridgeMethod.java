/*
 * Stand-in for the xbridge method annotation (com.bytedance.sdk.xbridge.annotations.XBridgeMethod,
 * can't be had): names the page method a class answers; kept at run time so a registry can read it.
 */
package com.bytedance.sdk.xbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XBridgeMethod {
    String name();
}
