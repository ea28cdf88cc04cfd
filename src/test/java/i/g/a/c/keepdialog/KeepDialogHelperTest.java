package i.g.a.c.keepdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.widget.TextView;

import app.monitor.AdConfig2;
import app.pay.dialog.KeepDialog;

import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.base.ui.widget.HighlightSpan;

import com.android.ttcjpaysdk.base.ui.data.RetainInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's retain dialog: the plain-text retain shows with the activity label between the '$'
 * marks, and showing it records the trade, a record a later check consumes once.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepDialogHelperTest {

    @Test
    public void shownRetainIsRecordedOnceForTheTrade() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RetainInfo info = new RetainInfo();
        info.show_retain_window = true;
        info.title = "确定放弃吗";
        info.retain_msg_text = "立减$5元$优惠";
        List<String> shown = new ArrayList<>();
        KeepDialogConfig config = new KeepDialogConfig("T-1001", info, false, false, new KeepActionListenerAdapter() {
            @Override
            public void onCancel(boolean isDiscount, int type, JSONObject params) {
                shown.add(type + " " + params.optString("activity_label") + " " + params.optInt("is_discount"));
            }
        });
        assertEquals(1, config.getRetainType());
        assertFalse(KeepDialogHelper.INSTANCE.checkRetainCache("T-1001", false));
        assertTrue("a first retain for the trade shows", KeepDialogHelper.INSTANCE.shouldShowKeepDialog(activity, config));

        KeepDialogHelper.INSTANCE.showKeepDialog(activity, config.getRetainType(), config);
        assertFalse("a shown retain does not show again", KeepDialogHelper.INSTANCE.shouldShowKeepDialog(activity, config));
        assertEquals(1, shown.size());
        assertEquals("1 5元 1", shown.get(0));
        assertTrue(KeepDialogHelper.INSTANCE.checkRetainCache("T-1001", true));
        assertFalse("the record is consumed", KeepDialogHelper.INSTANCE.checkRetainCache("T-1001", true));
        assertFalse(KeepDialogHelper.INSTANCE.checkRetainCache("", false));
    }

    @Test
    public void textWithTwoMarkedPartsIsHighlightedFromFirstToLastMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.appContext = activity;
        try {
            KeepDialog dialog = new KeepDialog(activity, R.style.CJ_Pay_Dialog_With_Layer).setContent("立减$5元$，再送$2元$");
            Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.keep_dialog_text)).getText();
            assertEquals("立减5元，再送2元", text.toString());
            HighlightSpan span = text.getSpans(0, text.length(), HighlightSpan.class)[0];
            assertEquals("5元，再送2元", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        } finally {
            AdConfig2.appContext = null;
        }
    }
}
