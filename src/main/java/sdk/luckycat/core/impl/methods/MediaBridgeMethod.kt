package sdk.luckycat.core.impl.methods

import android.content.Context
import android.media.AudioManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/**
 * Tells the page the media volume (current and max of the music stream), so it can keep its sounds
 * quiet when the device is muted.
 */
class MediaBridgeMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixGetMediaVolume"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Context::class.java)
            ?: return onFailure(callback, 0, "context not provided in host")
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        onSuccess(callback, mutableMapOf(
            "volume" to audio.getStreamVolume(AudioManager.STREAM_MUSIC),
            "max_volume" to audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        ), "success")
    }
}
