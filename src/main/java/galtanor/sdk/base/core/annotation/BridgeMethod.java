package galtanor.sdk.base.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A page method ("ttcjpay.*") of a handler; {@link BridgeRegistry} finds it by this name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String name();

    /** Who may call it: "public" for every page (JsBridgeApi's methods say so); BridgeRegistry does not check it. */
    String access() default "";
}
