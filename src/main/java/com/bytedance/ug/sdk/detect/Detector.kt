/*
 * Singleton registry that runs every registered check and hands the whole result list to the
 * poster, if one is registered. detect() reports failure only when at least one check returns
 * FATAL.
 */
package com.bytedance.ug.sdk.detect

object Detector {
    /** * 注册检测项 */
    private val mDetectionList = mutableListOf<IDetectable>()

    fun registerDetection(detection: IDetectable) {
        mDetectionList.add(detection)
    }


    /** * 注册检测结果上报实现 */
    private var mPoster: IPoster? = null

    fun registerPoster(poster: IPoster) {
        mPoster = poster
    }

    /** * 检测方法 */
    fun detect(): Boolean {
        val result = mDetectionList.map { it.detect() }
        mPoster?.post(result)
        // ERROR and WARNING results still pass. Only a FATAL makes this false.
        return result.filterIsInstance<DetectResult.FATAL>().isEmpty()
    }

    fun postDirectly(results: List<DetectResult>) {
        mPoster?.post(results)
    }

    /**
     * 检测项的依赖实现
     *
     */
    var depend: IDetectorDepend? = null

    fun init(depend: IDetectorDepend) {
        this.depend = depend
    }

}
