/*
 * A unit shows only when its value is at most the manager's level.
 */
package com.bytedance.ug.sdk.detect

enum class Visibility(val value: Int) {
    INTERNAL(2), PUBLIC(1)
}
