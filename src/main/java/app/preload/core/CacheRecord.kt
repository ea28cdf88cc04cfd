package app.preload.core

/**
 * One row of the template table: a resource stored under the composite key
 * (templateId, templateTag, templateKey) and under its request key, until expireTime (epoch ms).
 */
data class CacheRecord(
    val requestKey: String?,
    val templateId: String?,
    val templateTag: String?,
    val templateKey: String?,
    val expireTime: Long
)
