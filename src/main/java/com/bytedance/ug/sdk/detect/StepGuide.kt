/*
 * Text of one guide step, returned in order by IUnit.guide().
 */
package com.bytedance.ug.sdk.detect

data class StepGuide(val guide: String)
