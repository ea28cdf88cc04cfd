package ad.rewardvideo

/**
 * The outcome of loading one reward video: loaded (from the cache or not, with its video file
 * cached or not), or failed with the loader's code.
 */
interface RewardVideoLoadCallback {
    fun onSuccess(hitCache: Boolean, videoCached: Boolean)

    fun onLoadFail(code: Int, msg: String)
}
