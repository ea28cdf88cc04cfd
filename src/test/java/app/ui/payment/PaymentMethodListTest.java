package app.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.ttcjpaysdk.integrated.counter.data.Card;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmBizContentParams;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;

import i.g.a.c.state.CounterDataHolder;

/** The cashier's method list built from the counter data, and the confirm params of the chosen method. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodListTest {

    @After
    public void clear() {
        CounterDataHolder.setCounterResponse(null);
        CounterDataHolder.setCombinePay(false);
    }

    private static CounterResponseBean counter() {
        CounterResponseBean bean = new CounterResponseBean();
        TypeItems bytepay = new TypeItems();
        bytepay.ptcode = "bytepay";
        bytepay.paytype_item.paytype_info.pay_channels.addAll(Arrays.asList("balance", "quickpay"));
        bytepay.paytype_item.paytype_info.balance.status = "1";
        bytepay.paytype_item.paytype_info.balance.title = "余额";
        Card card = new Card();
        card.bank_card_id = "b-1";
        card.card_no = "c-1";
        card.card_no_mask = "6222****1234";
        card.front_bank_code_name = "招商银行";
        card.card_type_name = "储蓄卡";
        card.status = "1";
        bytepay.paytype_item.paytype_info.quick_pay.cards.add(card);
        TypeItems alipay = new TypeItems();
        alipay.ptcode = "alipay";
        alipay.status = 1;
        alipay.title = "支付宝";
        bean.data.paytype_items.add(bytepay);
        bean.data.paytype_items.add(alipay);
        return bean;
    }

    @Test
    public void listFollowsTheSortedCodesAndChecksTheDefault() {
        CounterResponseBean bean = counter();
        CounterDataHolder.setCounterResponse(bean);

        ArrayList<PaymentMethodInfo> list = PaymentMethodFactory.FACTORY.buildPaymentMethodListByCode(
                null, bean.data.paytype_items, new ArrayList<>(Arrays.asList("quickpay", "alipay", "balance")), "alipay");

        assertEquals(3, list.size());
        assertEquals("quickpay", list.get(0).paymentType);
        assertEquals("招商银行储蓄卡(1234)", list.get(0).title);
        assertEquals("c-1", list.get(0).card_no);
        assertFalse(list.get(0).isChecked);
        assertEquals("alipay", list.get(1).paymentType);
        assertTrue(list.get(1).isChecked);
        assertEquals("balance", list.get(2).paymentType);
        assertEquals("1", list.get(2).status);
    }

    @Test
    public void signAndPayMovesTheCheckToOneOtherMethod() {
        CounterResponseBean bean = counter();
        bean.data.pay_source = "sign_and_pay";
        bean.data.paytype_items.get(1).sign_status = 1;
        CounterDataHolder.setCounterResponse(bean);

        ArrayList<PaymentMethodInfo> list = PaymentMethodFactory.FACTORY.buildPaymentMethodListByCode(
                null, bean.data.paytype_items, new ArrayList<>(Arrays.asList("quickpay", "alipay", "balance")), "alipay");

        assertFalse(list.get(1).isChecked);
        assertEquals(1, list.stream().filter(m -> m.isChecked).count());
    }

    @Test
    public void noSavedCardOffersAddCardInItsPlace() {
        CounterResponseBean bean = counter();
        bean.data.paytype_items.get(0).paytype_item.paytype_info.quick_pay.cards.clear();
        CounterDataHolder.setCounterResponse(bean);

        ArrayList<PaymentMethodInfo> list = PaymentMethodFactory.FACTORY.buildPaymentMethodListByCode(
                null, bean.data.paytype_items, new ArrayList<>(Arrays.asList("quickpay", "balance")), "quickpay");

        assertEquals(2, list.size());
        assertEquals("addcard", list.get(0).paymentType);
        assertTrue(list.get(0).isChecked);
        assertEquals("balance", list.get(1).paymentType);
    }

    @Test
    public void confirmParamsCarryTheTradeAndTheChosenCard() {
        CounterTradeConfirmResponseBean confirm = new CounterTradeConfirmResponseBean();
        confirm.data.pay_params.channel_data.trade_info.trade_no = "t-9";
        confirm.data.pay_params.channel_data.trade_info.trade_amount = 600;
        confirm.data.pay_params.channel_data.merchant_info.merchant_id = "m-1";
        confirm.data.pay_params.channel_data.user_info.m_name = "张三";
        PaymentMethodInfo card = new PaymentMethodInfo();
        card.paymentType = "quickpay";
        card.bank_card_id = "b-1";
        card.card_no = "c-1";

        TradeConfirmBizContentParams params = CounterParams.Helper.buildTradeConfirmParams(confirm, card);
        assertEquals("t-9", params.trade_no);
        assertEquals(600, params.pay_amount);
        assertEquals("m-1", params.merchant_id);
        assertEquals("quickpay", params.pay_type);
        assertEquals("b-1", params.card_item.bank_card_id);
        assertEquals("张三", params.card_item.true_name);

        // Combined pay (balance with a card) confirms as combinepay with the held combine type.
        CounterDataHolder.setCombinePay(true);
        CounterDataHolder.combineType = "3";
        params = CounterParams.Helper.buildTradeConfirmParams(confirm, card);
        assertEquals("combinepay", params.pay_type);
        assertEquals("3", params.combine_type);
        assertEquals("c-1", params.card_item.card_no);
    }

    @Test
    public void theRotationSensorIsLetGoOnceTheBoundActivityHasFinished() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager[] managers = {
                shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE)),
                shadowOf((SensorManager) controller.get().getApplicationContext().getSystemService(Context.SENSOR_SERVICE))};
        for (ShadowSensorManager manager : managers) {
            manager.addSensor(accelerometer);
        }
        OrientationManager.getInstance().bindActivity(controller.get());

        controller.get().finish();
        controller.pause().stop().destroy();
        for (ShadowSensorManager manager : managers) {
            manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 9.8f, 0f}).build());
        }
        for (ShadowSensorManager manager : managers) {
            assertTrue(manager.getListeners().isEmpty());
        }
    }
}
