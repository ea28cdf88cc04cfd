/*
 * Stamps each request with an estimated server time, a nonce and a reward secret, then calibrates
 * from the server time echoed in the response. The estimate is the last accepted server time plus
 * device uptime elapsed since it was accepted, falling back to the wall clock until a sample
 * exists. Calibration lives in instance fields and persists across requests.
 */
package app.net.timesync

import android.os.SystemClock
import android.support.annotation.RequiresApi
import com.bytedance.pangrowth.DungeonFlag
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.sec.signing.RewardSecretGenerator
import i.d.digest.sha256
import i.d.digest.toHexString
import java.util.UUID

/**
 * k3 客户端时钟校准。用上次记录的服务器时间加上此后经过的时长推算当前服务器时间，放进 x-tt-alvenix-ts；
 * 只有往返耗时比之前记录的更短时，才采用响应里的服务器时间。
 * 发送前还会往请求加 nonce（由随机 UUID 生成）和 reward-secret（用推算出的服务器时间生成）。
 */
class TimeSyncInterceptor : Interceptor {
    private var lastRemoteTime: Long? = null
    private var lastElapsedRealtime: Long? = null
    /**
     * Starts at Long.MAX_VALUE so the first response carrying a usable timestamp is always
     * accepted.
     */
    private var lastDuration: Long = Long.MAX_VALUE

    private fun correctTime(): Long {
        val remoteTime = lastRemoteTime
        val elapsedRealtime = lastElapsedRealtime
        return if (remoteTime != null && elapsedRealtime != null) {
            remoteTime + (SystemClock.elapsedRealtime() - elapsedRealtime)
        } else {
            System.currentTimeMillis()
        }
    }

    @DungeonFlag
    @RequiresApi(19)
    override fun intercept(chain: Interceptor.Chain): Response {
        val startRealtime = SystemClock.elapsedRealtime()
        val builder: Request.Builder = chain.request().newBuilder()
            .header("x-tt-alvenix-ts", correctTime().toString())
        val nonceSource = UUID.randomUUID().toString()
        val response = chain.proceed(builder
            .header("x-tt-alvenix-n", nonceSource.sha256().toHexString())
            .header("x-tt-alvenix-reward-secret", RewardSecretGenerator.getSignature(correctTime()))
            .build())
        val duration = SystemClock.elapsedRealtime() - startRealtime
        // A missing, blank or non-numeric header leaves the calibration unchanged.
        val remoteTime = response.header("x-tt-alvenix-ts")?.takeIf { it.isNotBlank() }?.toLongOrNull()
        if (remoteTime != null) {
            // Only a faster round trip replaces the sample, since a shorter trip leaves less
            // uncertainty in when the server stamped its time; e.g. a 40 ms trip replaces a 120 ms
            // one, never the reverse.
            if (duration < lastDuration) {
                lastRemoteTime = remoteTime
                lastElapsedRealtime = SystemClock.elapsedRealtime()
                lastDuration = duration
            }
        }
        return response
    }
}
