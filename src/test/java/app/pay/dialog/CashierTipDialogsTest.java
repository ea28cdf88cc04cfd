package app.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.base.ui.data.IconTips;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cashier's tip dialogs: what they show and what their buttons hand back. */
@RunWith(RobolectricTestRunner.class)
public class CashierTipDialogsTest {

    @Test
    public void limitedDialogConfirmClosesAndHandsBackTheButtonText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] confirmed = {null};
        CombinePayLimitedDialog dialog = new CombinePayLimitedDialog(activity, R.style.CJ_Pay_Dialog_With_Layer)
                .setListener(new CombinePayLimitedDialog.ConfirmListener() {
                    @Override public void onClose() { }
                    @Override public void onConfirm(String desc) { confirmed[0] = desc; }
                })
                .bindData(new JSONObject().put("page_title", "组合支付超限").put("button_desc", "换卡支付")
                        .put("page_desc", "本单超出组合支付限额").put("high_light_desc", "限额"));
        dialog.show();
        assertEquals("组合支付超限", ((TextView) dialog.findViewById(R.id.cj_pay_dialog_title)).getText().toString());

        dialog.findViewById(R.id.cj_pay_dialog_confirm_btn).performClick();

        assertEquals("换卡支付", confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipsDialogListsSectionsAndKeepsThemForEmptyTips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconTips tips = new IconTips();
        tips.title = "支付说明";
        IconTips.ContentInfo first = new IconTips.ContentInfo();
        first.sub_title = "扣款顺序";
        first.sub_content = "优先使用余额";
        IconTips.ContentInfo second = new IconTips.ContentInfo();
        second.sub_content = "如有疑问请联系客服";
        tips.content_list.add(first);
        tips.content_list.add(second);
        TipsDialog dialog = new TipsDialog(activity, R.style.CJ_Pay_Dialog_With_Layer).showTips(tips);

        dialog.showTips(new IconTips());

        LinearLayout content = dialog.findViewById(R.id.cj_pay_tips_dialog_content);
        assertEquals("支付说明", ((TextView) dialog.findViewById(R.id.cj_pay_tips_dialog_title)).getText().toString());
        assertEquals(2, content.getChildCount());
        TextView firstTitle = content.getChildAt(0).findViewById(R.id.cj_pay_tips_item_title);
        TextView secondTitle = content.getChildAt(1).findViewById(R.id.cj_pay_tips_item_title);
        assertEquals("扣款顺序", firstTitle.getText().toString());
        assertEquals(android.view.View.GONE, secondTitle.getVisibility());
    }
}
