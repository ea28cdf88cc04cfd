package cashier.paymethod.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.ui.payment.PaymentMethodFactory;
import i.g.a.c.state.CounterDataHolder;
import payment.method.adapter.PaymentMethodAdapter;

/** A saved card row: chosen by a tap, and masked once the card was used in this session. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodHolderTest {

    @After
    public void clear() {
        CounterDataHolder.setRecentCardNos(null);
    }

    private static PaymentMethodInfo card() {
        PaymentMethodInfo info = new PaymentMethodInfo();
        info.paymentType = "quickpay";
        info.status = "1";
        info.card_no = "c-1";
        info.title = "招商银行储蓄卡(1234)";
        info.isChecked = true;
        return info;
    }

    @Test
    public void usedCardIsMaskedAndAFreshOneReportsTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.cj_pay_item_method_normal_layout, null);
        PaymentMethodHolder holder = new PaymentMethodHolder(row);
        AtomicReference<PaymentMethodInfo> tapped = new AtomicReference<>();
        holder.setItemListener(new PaymentMethodAdapter.ItemActionListener() {
            @Override public void onItemSelected(PaymentMethodInfo item) { }
            @Override public void onItemRemoved(PaymentMethodInfo item) { tapped.set(item); }
            @Override public void onItemDetail(PaymentMethodInfo item) { }
        });

        PaymentMethodInfo fresh = card();
        holder.bind(fresh);
        assertTrue(holder.isAvailable(fresh));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cj_pay_payment_method_checkbox).getVisibility());
        row.performClick();
        assertEquals(fresh, tapped.get());

        PaymentMethodFactory.FACTORY.addRecentPayMethod("c-1");
        tapped.set(null);
        holder.bind(card());
        assertFalse(holder.isAvailable(card()));
        assertEquals(View.GONE, row.findViewById(R.id.cj_pay_payment_method_checkbox).getVisibility());
        row.performClick();
        assertEquals(null, tapped.get());
        assertEquals("招商银行储蓄卡(1234)", ((TextView) row.findViewById(R.id.cj_pay_payment_method_title)).getText().toString());
    }
}
