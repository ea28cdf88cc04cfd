/*
 * Shows a bottom-anchored, full-width dialog for taking a photo, picking one from the album, or
 * leaving with nothing. Camera and album clicks go through MediaPicker with a BridgeCallback whose
 * onComplete turns a returned file path into a saved file Uri. Each bridge reply and the exit
 * button end in onResult, which hands the Uri array to the caller and dismisses the dialog. The
 * content view is set in the first init block, before the view fields are looked up, and the
 * second init relies on those fields.
 */
package app.webbridge

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.image.ImageSaver
import app.image.MediaPicker
import app.pay.util.DisplayUtils
import app.bridge.BridgeCallback
import app.bridge.BridgeResult
import app.view.setClickAction
import com.alralin.nounsdk.noun_lite.R
import java.io.File

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class ImageChooserDialog(private val hostActivity: Activity, resultCallback: (Array<Uri>) -> Unit) :
    Dialog(hostActivity, R.style.CJ_Pay_Dialog_With_Layer) {

    companion object {

        private val bridgeCallbackMethod = "back"
    }

    /**
     * Wraps the caller's callback so that delivering a result also closes the dialog.
     */
    private val onResult: (Array<Uri>) -> Unit = { uris ->
        resultCallback(uris)
        dismiss()
    }

    /**
     * Property initializers run in declaration order, so this must come before the findViewById
     * fields below or they would not find the layout's views.
     */
    init {
        setContentView(R.layout.cj_pay_action_chooser_layout)
    }

    private val photoButton: LinearLayout? = this.findViewById(R.id.cj_pay_action_chooser_photo)
    private val galleryButton: LinearLayout? = this.findViewById(R.id.cj_pay_action_chooser_gallery)
    private val exitButton: LinearLayout? = this.findViewById(R.id.cj_pay_action_chooser_exit)
    private val rootLayout: LinearLayout? = this.findViewById(R.id.cj_pay_action_chooser_root_layout)
    private val bridgeCallback: BridgeCallback = object : BridgeCallback {

        override fun getActivity(): Activity? {
            return hostActivity
        }

        override fun onComplete(result: BridgeResult) {
            // Only code 0 with a non-empty file_path that ImageSaver saves yields a Uri; every
            // other reply falls through to an empty array.
            if (result.getCode() == 0) {
                result.getData()?.let {
                    it.optString("file_path").takeIf { path -> path.isNotEmpty() }
                        ?.let { path ->
                            ImageSaver.saveEncodedImage(path)?.let { saved ->
                                val outputFile = Uri.fromFile(File(saved))
                                onResult(arrayOf(outputFile))
                                return
                            }
                        }
                }
            }
            onResult(arrayOf())
        }
    }

    /**
     * Runs after the fields above are set, so the buttons and root layout are available here.
     */
    init {
        setupWindow(this)
        bindClicks()
    }

    private fun bindClicks() {
        photoButton?.setClickAction {
            MediaPicker.openMediaChooser(bridgeCallback, bridgeCallbackMethod, "camera", 0, "")
        }
        galleryButton?.setClickAction {
            MediaPicker.openMediaChooser(bridgeCallback, bridgeCallbackMethod, "album", 0, "")
        }
        exitButton?.setClickAction {
            onResult(emptyArray())
        }
    }

    @RequiresApi(21)
    private fun setupWindow(dialog: Dialog) {
        // Without the root layout, size and window placement stay unchanged; only the status-bar
        // flags and the non-cancelable state apply.
        rootLayout?.let { root ->
            root.layoutParams = root.layoutParams.apply {
                width = DisplayUtils.getScreenWidth(hostActivity)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            dialog.window?.apply {
                attributes = attributes.apply {
                    x = 0
                    y = 0
                    gravity = Gravity.BOTTOM
                }
                setWindowAnimations(R.style.CJ_Pay_Dialog_Up_In_Or_Down_Out_Animation)
            }
        }
        // From API 23 the light status bar flag is added for dark status icons.
        val visibilityFlags = if (Build.VERSION.SDK_INT >= 23) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        this.window?.decorView?.systemUiVisibility = visibilityFlags
        // Back presses and outside touches do not cancel, so only the buttons or a bridge reply
        // close the dialog.
        setCancelable(false)
    }
}
