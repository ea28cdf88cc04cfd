/*
 * Supplies lists of required activity names and permission names.
 */
package com.bytedance.ug.sdk.detect.detections

interface IAndroidManifestDetection {
    fun requiredActivities(): List<String>
    fun requiredPermissions(): List<String>
}
