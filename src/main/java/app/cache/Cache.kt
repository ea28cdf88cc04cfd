/*
 * Annotation whose one parameter chooses a CacheType, with HASH_MAP as the default.
 */
package app.cache

annotation class Cache(val cache: CacheType = CacheType.HASH_MAP)
