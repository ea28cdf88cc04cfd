/*
 * Streams device orientation to a WebView. Accelerometer and magnetometer readings are combined
 * into yaw, pitch and roll, and a Handler loop sends the latest values to the page as an
 * onGyroscopeChange event every interval milliseconds. start first calls stop, then starts the
 * loop and registers the sensors. The loop stops itself once the WebView has been collected. stop
 * unregisters the sensors, cancels the loop and clears the last reading.
 */
package i.g.a.c.websensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.lang.ref.WeakReference
import org.json.JSONObject

class WebSensorListener(private val webviewRef: WeakReference<WebView>) :
    SensorEventListener {

    /*陀螺仪传感器相关属性*/
    private lateinit var sensorManager: SensorManager
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    /**
     * Stays empty until the first accelerometer event is processed; while it is empty the loop
     * sends nothing.
     */
    private var orientationJson: JSONObject = JSONObject()
    private val accelerometerValues = FloatArray(3)
    private val magneticValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    /**
     * Builds the rotation matrix from the last stored readings and converts it to azimuth, pitch
     * and roll in radians. The signs of the first two are flipped, and orientationJson is replaced
     * with a new object.
     */
    fun computeOrientation() {
        /*旋转矩阵R*/
        SensorManager.getRotationMatrix(
            rotationMatrix, null,
            accelerometerValues, magneticValues
        )
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        val yaw = -orientationAngles[0]
        val pitch = -orientationAngles[1]
        val roll = orientationAngles[2]
        val jsonObject = JSONObject()
        jsonObject.put("yaw", yaw)
        jsonObject.put("pitch", pitch)
        jsonObject.put("roll", roll)
        orientationJson = jsonObject
    }

    fun getWebViewRef(): WeakReference<WebView> {
        return webviewRef
    }

    fun start(context: Context, interval: Int) {
        stop()
        // An interval outside 1..1000 ms leaves the listener stopped and does nothing else.
        if (interval in 1..1000) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Looper.myLooper() is null on a thread without a Looper, and the !! then throws.
            handler = Handler(Looper.myLooper()!!)
            runnable = object : Runnable {
                override fun run() {
                    val webView = getWebViewRef().get()
                    if (webView != null) {
                        // If there is no reading yet, or stop cleared it, sending is skipped but
                        // the loop keeps running.
                        if (orientationJson.length() != 0) {
                            val params = JSONObject()
                            params.put("event", "onGyroscopeChange")
                            params.put("params", orientationJson)
                            JsBridge.sendEvent(
                                "alvenixCommonEvent",
                                params,
                                webView,
                                object : IJsLoadUrlResult {
                                    override fun loadUrlResult(status: Int, value: String) {
                                        Logger.d(
                                            "HardwareGyroscope",
                                            "onGyroscopeChange params: $orientationJson status: $status value: $value"
                                        )
                                    }
                                })
                        }
                        handler.postDelayed(this, interval.toLong())
                    } else {
                        stop()
                    }
                }
            }
            handler.post(runnable)
            registerSensors(context, interval)
        }
    }


    fun stop(): Boolean {
        // The lateinit fields are unset until the first accepted start, so each one is checked
        // before use.
        if (::sensorManager.isInitialized) {
            sensorManager.unregisterListener(this)
        }

        if (::handler.isInitialized) {
            if (::runnable.isInitialized) {
                handler.removeCallbacks(runnable)
            }
        }

        // Clearing the reading makes a restarted loop wait for fresh data instead of sending old
        // values.
        orientationJson = JSONObject()
        return true
    }


    fun registerSensors(
        context: Context,
        interval: Int
    ): Boolean {
        // Maps events per second to a sensor delay. For example, interval 200 gives 5 (NORMAL), 50
        // gives 20 (UI), 30 gives 33 (GAME) and 16 gives 62 (FASTEST). start only passes values in
        // 1..1000.
        val frequency: Int = 1000 / interval
        val speed: Int = when {
            frequency in 0..9 -> {
                SensorManager.SENSOR_DELAY_NORMAL
            }
            frequency in 10..29 -> {
                SensorManager.SENSOR_DELAY_UI
            }
            frequency in 30..60 -> {
                SensorManager.SENSOR_DELAY_GAME
            }
            else -> {
                SensorManager.SENSOR_DELAY_FASTEST
            }
        }
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A missing sensor is skipped. Without an accelerometer, orientation is never computed and
        // nothing is sent.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accelerometer ->
            sensorManager.registerListener(this, accelerometer, speed)
        }
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.also { magneticField ->
            sensorManager.registerListener(this, magneticField, speed)
        }
        return true
    }

    override fun onSensorChanged(event: SensorEvent) {
        //设备坐标系, x水平向右, y垂直向上, z垂直与屏幕向外
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(
                event.values, 0, accelerometerValues,
                0, accelerometerValues.size
            )
            computeOrientation()
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(
                event.values, 0, magneticValues,
                0, magneticValues.size
            )
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }


}
