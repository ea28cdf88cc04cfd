/*
 * Shows a full-screen dialog saying how many more ads must be watched, in an experience variant or
 * a cash variant chosen by expMode, with key words tinted. onCreate sets up the window like the
 * other reward dialogs and calls bindViews, which builds the tinted title and wires the close
 * icon. show reports the display under a name that depends on expMode.
 */
package ad.reward.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.popup.PopupTracker
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

/**
 * moreTimes is inserted into the text as a number, while totalTimes is inserted as given and
 * appears only in the expMode text.
 */
class NotEnoughAdDialog(context: Context, private val moreTimes: Int, private val totalTimes: String, val expMode: Boolean) :
    Dialog(context, R.style.alralin_alvenix_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val decorView = window?.decorView
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_dialog_ad_process_not_enough)
        ContextUtils.getActivity(context)?.let { ownerActivity = it }
        bindViews()
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            PopupTracker.reportPopupClick(if( expMode ) "levelup_low_adtimes" else "turntable_low_adtimes" ,"main_btn")
        }
        if (expMode) {
            val tip = "再看${moreTimes}次广告后领${totalTimes}经验值\n经验值可提升等级哦～"
            val spannableString = SpannableString(tip)
            // Each span's range is found by searching the built text. With moreTimes 3, the tip
            // begins with two fixed characters, so the count and its following character sit at
            // indices 2 to 4, end exclusive.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.indexOf("${moreTimes}次"), tip.indexOf("${moreTimes}次") + "${moreTimes}次".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE )
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.indexOf("${totalTimes}"), tip.indexOf("${totalTimes}") + totalTimes.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // This word occurs twice in the text, so lastIndexOf tints only the second occurrence,
            // on the second line. The added length 3 matches its character count.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.lastIndexOf("经验值"), tip.lastIndexOf("经验值") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.lastIndexOf("等级"), tip.lastIndexOf("等级") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_title)?.text = spannableString
        }else{
            val tip = "再看${moreTimes}次广告后领现金\n现金自动提现哦～"
            val spannableString = SpannableString(tip)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.indexOf("${moreTimes}次"), tip.indexOf("${moreTimes}次") + "${moreTimes}次".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE )

            // indexOf tints only the first of this word's two occurrences, the one on the first
            // line.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.indexOf("现金"), tip.indexOf("现金") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), tip.lastIndexOf("自动提现"), tip.lastIndexOf("自动提现") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_title)?.text = spannableString
        }
    }

    override fun show() {
        super.show()
        // Reporting here rather than in onCreate logs every display, since a Dialog runs onCreate
        // only on its first show.
        PopupTracker.reportPopupShow(if( expMode ) "levelup_low_adtimes" else "turntable_low_adtimes")
    }
}
