/*
 * Stand-in for the content SDK's guide overlay settings (com.bytedance.sdk.dp, can't be had): only
 * the annotation that marks a guide position.
 */
package com.bytedance.sdk.dp.core.business.guide;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DPGuideConfig {

    /** Marks an int that is a guide position relative to its target view. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }
}
