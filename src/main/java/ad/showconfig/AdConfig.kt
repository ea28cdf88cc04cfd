/*
 * Holds the preload and retry settings and answers two questions from them: whether a failed
 * attempt may be retried and whether a preload should start. Equality, hashing and the string form
 * all use the five constructor fields, so two configs built from the same values compare and hash
 * alike.
 */
package ad.showconfig

class AdConfig(
    private val preloadEnable: Boolean = true,
    private val preloadNetwork: String = "all",
    private val retryEnable: Boolean = false,
    private val retryCount: Int = 1,
    private val retryReasons: List<String> = ArrayList()
) {
    
    fun getRetryCount(): Int = retryCount
    
    /**
     * Returns true only when retry is enabled, the attempt count passed in is still below the
     * configured limit, errorCode is 90044 and retryReasons contains "adn_no_support"; any other
     * error code gives false.
     */
    fun shouldRetry(retryCount: Int, errorCode: Int): Boolean {
        if (!retryEnable) return false
        // The parameter shadows the field, so this.retryCount is the configured limit; with the
        // default limit of 1, a call with 0 goes on to the error check and a call with 1 returns
        // false.
        if (this.retryCount <= retryCount) return false
        
        // only error code 90044 maps to a retry reason ("adn_no_support")
        return when (errorCode) {
            90044 -> retryReasons.contains("adn_no_support")
            else -> null
        } != null && retryReasons.contains("adn_no_support")
    }
    
    /**
     * Needs preloadEnable first; a preloadNetwork of exactly "all" (case-sensitive) then allows
     * preload outright, and any other value allows it only when hasNoWay is true.
     */
    fun shouldPreload(hasNoWay: Boolean): Boolean = preloadEnable && (preloadNetwork == "all" || hasNoWay)
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdConfig) return false
        
        if (preloadEnable != other.preloadEnable) return false
        if (preloadNetwork != other.preloadNetwork) return false
        if (retryEnable != other.retryEnable) return false
        if (retryCount != other.retryCount) return false
        if (retryReasons != other.retryReasons) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Folds the fields in the same order equals compares them, with booleans counted as 1 or
        // 0, so configs that are equal get equal hash codes.
        var result = if (preloadEnable) 1 else 0
        result = 31 * result + preloadNetwork.hashCode()
        result = 31 * result + (if (retryEnable) 1 else 0)
        result = 31 * result + retryCount
        result = 31 * result + retryReasons.hashCode()
        return result
    }
    
    override fun toString(): String {
        return "AdConfig(preloadEnable=$preloadEnable, preloadNetwork=$preloadNetwork, retryEnable=$retryEnable, retryCount=$retryCount, retryReasons=$retryReasons)"
    }
}
