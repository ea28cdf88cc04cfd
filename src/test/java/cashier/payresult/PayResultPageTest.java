package cashier.payresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.payment.RequestThrottler;
import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;

import i.g.a.c.state.CounterDataHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay result page: while the trade query has retries left it keeps loading; once they run out
 * it shows the trade as processing with its amount and rows; a success with no wait left closes the
 * page at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultPageTest {

    @After
    public void tearDown() {
        CounterDataHolder.setCounterResponse(null);
    }

    @Test
    public void queryOutOfRetriesShowsProcessingThenSuccessCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        PayResultPage page = new PayResultPage(content, R.layout.cj_pay_view_pay_result_layout);
        page.initViews();
        TradeQueryBean trade = new TradeQueryBean();
        trade.data.trade_info.amount = 1990;
        TradeQueryBean.PayInfo discount = new TradeQueryBean.PayInfo();
        discount.name = "立减";
        discount.desc = "-1.00";
        discount.color_type = "1";
        trade.data.payment_desc_infos.add(discount);
        page.setTradeQueryBean(trade);

        // Retries left: nothing shown yet, the next query is scheduled.
        page.setController(new RequestThrottler(100, 3));
        page.onCancel();
        assertEquals(View.VISIBLE, content.findViewById(R.id.cj_pay_loading_outer_layout).getVisibility());

        // No limit (-1): still loading, the next query is scheduled.
        page.setController(new RequestThrottler(100, -1));
        page.onCancel();
        assertEquals(View.VISIBLE, content.findViewById(R.id.cj_pay_loading_outer_layout).getVisibility());

        page.setController(new RequestThrottler(100, 0));
        page.onCancel();
        TextView status = content.findViewById(R.id.cj_pay_status_view);
        assertEquals("支付处理中", status.getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.cj_pay_loading_outer_layout).getVisibility());
        assertEquals("19.90", ((TextView) content.findViewById(R.id.cj_pay_total_value)).getText().toString());
        LinearLayout rows = content.findViewById(R.id.cj_pay_coupon_and_payment_content_layout);
        assertEquals(1, rows.getChildCount());
        TextView desc = rows.getChildAt(0).findViewById(R.id.cj_pay_right_title);
        assertEquals(Color.parseColor("#FFF04142"), desc.getCurrentTextColor());
        assertFalse(activity.isFinishing());

        page.onSuccess();
        assertEquals("支付成功", status.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
