/*
 * Shows an activity listing ERROR and FATAL detection items and lets the user mute individual
 * ERROR items. startFatalAlertDialog packs the items into the Intent as a parcelable array.
 * onCreate unpacks them, sets the title and exit button according to whether any FATAL item is
 * present, drops muted ERROR items and binds the rest to a list. Mute flags are kept per title in
 * private preferences and are read only in onCreate, so a mute takes effect from the next launch.
 */
package com.bytedance.ug.sdk.detect.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import com.alralin.nounsdk.noun_lite.R

class FatalAlertDialog : Activity() {
    /**
     * Returns true only if this title was muted earlier. A key that has never been written
     * defaults to false.
     */
    private fun getSp(index: String): Boolean {
        return getSharedPreferences(
            "reward_detect",
            Context.MODE_PRIVATE
        ).getBoolean("no_more_alert_$index", false)
    }

    /**
     * Marks the title as muted. Items that share a title also share one flag.
     */
    private fun saveSp(index: String) {
        val sp = getSharedPreferences(
            "reward_detect",
            Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.putBoolean("no_more_alert_$index", true)
        editor.apply()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alralin_detect_alert_dialog)
        setFinishOnTouchOutside(false)
        // Portrait orientation is forced only below Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        intent?.let {
            // A missing array closes the activity, and this return leaves onCreate entirely, not
            // just the lambda.
            val array = it.getParcelableArrayExtra("items") ?: run {
                finish()
                return
            }
            val items = array.map {
                it as DetectionPostItem
            }
            // When any FATAL item is present, the exit button is hidden and back presses are
            // ignored, so the screen offers no in-app way to close.
            if (items.filter {
                    it.level == Level.FATAL
                }.isNotEmpty()) {
                val title: TextView = findViewById(R.id.tv_title)
                title.text = "积分SDK接入检测（有严重错误，必须解决）"
                val btnExit: Button = findViewById(R.id.btn_exit)
                btnExit.visibility = View.GONE
            } else {
                val title: TextView = findViewById(R.id.tv_title)
                title.text = "积分SDK接入检测（有严重警告，请仔细判断确认）"
                val btnExit: Button = findViewById(R.id.btn_exit)
                btnExit.visibility = View.VISIBLE
            }
            // FATAL items always stay, and ERROR items stay unless muted. For example, one FATAL
            // item plus one muted ERROR shows one row, while two muted ERRORs leave nothing and
            // the activity finishes.
            val validItems = items.filter {
                if (it.level == Level.FATAL) {
                    return@filter true
                }
                return@filter !getSp(
                    it.title
                )
            }.takeIf { validItems ->
                validItems.isNotEmpty()
            }
            if (validItems != null) {
                val lvItems: ListView = findViewById(R.id.lv_items)
                lvItems.adapter = DetectionItemAdapter(
                    this,
                    validItems
                )
            } else {
                finish()
            }
            findViewById<Button>(R.id.btn_exit).setOnClickListener {
                finish()
            }
        } ?: finish()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity Context. Any failure while
         * building or starting the Intent is caught and only printed.
         */
        fun startFatalAlertDialog(context: Context, items: List<DetectionPostItem>) {
            try {
                val intent = Intent(context, FatalAlertDialog::class.java)
                intent.putExtra("items", items.toTypedArray())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Back presses are swallowed, so the screen closes only through the exit button or a call to
     * finish().
     */
    override fun onBackPressed() {}

    inner class DetectionItemAdapter(context: Context, val items: List<DetectionPostItem>) :
        ArrayAdapter<DetectionPostItem>(
            context,
            R.layout.item_listview_detect_alert,
            items
        ) {
            /**
             * Reuses convertView when one is given and keeps its child views in a ViewHolder tag.
             * The listener and all texts are reset on every call, because a recycled row still
             * carries the previous item's state.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = getItem(position)!!
                val convertView = convertView ?: run {
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_listview_detect_alert, null).apply {
                            tag = ViewHolder().apply {
                                tvTitle = findViewById(R.id.tv_title)
                                tvDesc = findViewById(R.id.tv_desc)
                                tvLevel = findViewById(R.id.tv_error_type)
                                btnNomore = findViewById(R.id.btn_nomore)
                            }
                        }
                }
                (convertView.tag as ViewHolder).apply {
                    btnNomore?.setOnClickListener {
                        // Uses the item captured for this position, so a recycled row mutes the
                        // title it currently shows.
                        saveSp(item.title)
                    }
                    tvTitle?.text = "检测项:${item.title}"
                    tvDesc?.text = item.desc
                    // FATAL rows hide the mute button, so fatal items can never be muted.
                    when(item.level){
                        Level.FATAL->{
                            tvLevel?.text = "错误类型：严重错误，必须解决"
                            btnNomore?.visibility = View.GONE
                        }
                        Level.ERROR->{
                            tvLevel?.text = "错误类型：严重警告"
                            btnNomore?.visibility = View.VISIBLE
                        }
                    }

                }

                return convertView
            }

            inner class ViewHolder {
                var tvTitle: TextView? = null
                var tvDesc: TextView? = null
                var tvLevel: TextView? = null
                var btnNomore: Button? = null
            }

        }

}
