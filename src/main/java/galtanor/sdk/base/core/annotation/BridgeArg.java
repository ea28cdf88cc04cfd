package galtanor.sdk.base.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A page method's argument: the key of the page's params it is read from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeArg {
    String name();

    /** The value an int argument takes when the page leaves it out. */
    int defaultInt() default 0;
}
