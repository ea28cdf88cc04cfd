/*
 * Restricts int parameters and fields to the five Logger2 level constants for lint checks.
 */
package webx.core;

import android.support.annotation.IntDef;

@IntDef({Logger2.LEVEL_VERBOSE, Logger2.LEVEL_DEBUG, Logger2.LEVEL_INFO, Logger2.LEVEL_WARN, Logger2.LEVEL_ERROR})
public @interface LogLevelDef {
}
