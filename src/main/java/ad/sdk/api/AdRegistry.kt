package ad.sdk.api

import app.ads.image.AdInfo

/**
 * 广告注册表
 */
interface AdRegistry {
    /**
     * 注册新广告<br/>
     *
     * @param adInfo 广告信息对象
     */
    fun register(adInfo: AdInfo)
}
