// Stand-in for the Lancet AOP annotation @Insert (me.ele.lancet, not served): names the target method whose body the annotated method wraps; only Lancet's build plugin acts on it.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Insert {
    String value();

    boolean mayCreateSuper() default false;
}
