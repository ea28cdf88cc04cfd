/*
 * Two-value style choice, used by switchStyle and by the level and wallet configs.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

enum class PendantStyle {
    LIGHT,  // 亮色
    DARK,   // 暗色
}
