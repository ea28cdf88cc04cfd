/*
 * Stand-in for the reward SDK's marker annotation com.bytedance.pangrowth.DungeonFlag, which tags the
 * methods that sign, encrypt or stamp requests. It carries no behaviour; it is kept in the class files.
 */
package com.bytedance.pangrowth;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface DungeonFlag {
}
