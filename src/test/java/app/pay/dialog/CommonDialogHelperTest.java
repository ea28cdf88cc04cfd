package app.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cashier's confirm dialog: the server's button info decides which buttons it shows. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogHelperTest {

    private static CommonDialog show(Activity activity, String buttonType, boolean[] clicked) {
        CJPayButtonInfo info = new CJPayButtonInfo();
        info.page_desc = "确认放弃支付？";
        info.left_button_desc = "放弃";
        info.right_button_desc = "继续支付";
        info.button_desc = "知道了";
        info.button_type = buttonType;
        CommonDialogBuilder builder = CommonDialogHelper.newBuilder(activity);
        builder.bindButtonInfo(info);
        builder.setConfirmClickListener(v -> clicked[0] = true);
        CommonDialog dialog = CommonDialogHelper.buildDialog(builder);
        dialog.show();
        return dialog;
    }

    @Test
    public void twoButtonTypeShowsCancelAndConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] clicked = {false};
        CommonDialog dialog = show(activity, "2", clicked);
        assertTrue(dialog.isShowing());
        assertEquals("确认放弃支付？", ((TextView) dialog.findViewById(R.id.cj_pay_common_dialog_title_view)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cj_pay_common_dialog_single_btn_view).getVisibility());
        confirm.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void anyOtherTypeShowsTheSingleButtonOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = show(activity, "3", new boolean[1]);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cj_pay_common_dialog_single_btn_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view).getVisibility());
    }
}
