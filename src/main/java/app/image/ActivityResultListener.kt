package app.image

import android.content.Intent

/** Takes the result of an activity started for the page (camera, album). */
interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
