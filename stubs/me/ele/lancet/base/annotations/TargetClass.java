// Stand-in for the Lancet AOP annotation @TargetClass (me.ele.lancet, not served): names the class an @Insert hook is woven into.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface TargetClass {
    String value();
}
