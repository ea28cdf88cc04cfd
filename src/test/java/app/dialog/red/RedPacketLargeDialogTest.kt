package app.dialog.red

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketLargeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The red-packet popup RedPacketDialogActivity builds through RedDialogFactory: strategy 1 gets
 * the large dialog, whose two rolling digits show yuan and tenths with a dot under ten yuan, and
 * the two yuan digits without a dot from ten yuan on.
 */
@RunWith(RobolectricTestRunner::class)
class RedPacketLargeDialogTest {
    private fun shown(amount: Int): Triple<String, String, Int> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = RedPopupModel(amount = amount, taskStrategyType = 1)
        val dialog = RedDialogFactory.createRedDialog(model, activity)
        assertTrue(dialog is RedPacketLargeDialog)
        dialog.bindModel(model)
        val view = dialog.view
        return Triple(
            view.findViewById<TextView>(R.id.alralin_dialog_redpacket_money_text1).text.toString(),
            view.findViewById<TextView>(R.id.alralin_dialog_redpacket_money_text2).text.toString(),
            view.findViewById<TextView>(R.id.alralin_dialog_redpacket_money_text_dot).visibility
        )
    }

    @Test
    fun largeDialogShowsYuanAndTenthsUnderTenYuanAndTwoDigitsFromTen() {
        assertEquals(Triple("5", "0", View.VISIBLE), shown(5))
        assertEquals(Triple("1", "2", View.GONE), shown(12))
    }
}
