/*
 * Bridge method "alvenixVibrate" turns a style and a duration from the page's "data" map into one
 * vibration on the application's Vibrator, then answers success.
 */
package alvenix.bridge.methods

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import ads.manager.AlveNixConfigManager

class VibrateMethod : XCoreBridgeMethod() {

    /**
     * Read at construction, so AlveNixConfigManager must already hold the application when this
     * method is created.
     */
    private val app: Application = AlveNixConfigManager.getInstance().application

    private val defaultDuration: Long = 300L

    override fun getName(): String = "alvenixVibrate"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val callData = params.getMap("data")
        val jsonObject = callData?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // When "data" is present, getString throws if "style" is absent; getLong below does the
        // same for "duration".
        val style = jsonObject?.getString("style")
        // Unknown or missing styles keep amplitude 125, the "medium" value.
        var amplitude = 125
        when (style) {
            "medium" -> amplitude = 125
            "heavy" -> amplitude = 255
            "light" -> amplitude = 50
        }
        // Duration is in milliseconds; the 300 ms default applies only when "data" itself is
        // absent.
        val duration = jsonObject?.getLong("duration") ?: defaultDuration
        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        //适配Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For example, style "heavy" with duration 500 gives a 500 ms vibration at amplitude
            // 255.
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude), null as AudioAttributes?)
        } else {
            // Before API 26 the amplitude cannot be set, so only the duration is used.
            vibrator.vibrate(duration);
        }
        onSuccess(callback,LinkedHashMap<String, Any>(),"success")
    }
}
