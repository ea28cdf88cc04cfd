/*
 * Three cache strategies, and default always resolves through a private constant to HASH_MAP.
 */
package app.cache

enum class CacheType {
    SPARSE_ARRAY, HASH_MAP, NO_CACHE;

    companion object {
        val default:CacheType get() = DEFAULT_TYPE
        private val DEFAULT_TYPE = CacheType.HASH_MAP
    }
}
