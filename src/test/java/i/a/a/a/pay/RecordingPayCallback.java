package i.a.a.a.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Records what a pay channel reports through the cashier's callbacks (for the channels' tests). */
public class RecordingPayCallback implements ICJPayBasisPaymentService.OnPayResultCallback,
        ICJPayBasisPaymentService.OnResultCallback {
    public final List<String> calls = new ArrayList<>();
    public volatile JSONObject result;

    @Override public void onSuccess(int code) { calls.add("success " + code); }
    @Override public void onFailure(int code) { calls.add("failure " + code); }
    @Override public void onCancel(int code) { calls.add("cancel " + code); }
    @Override public void onEvent(String event, String params) { calls.add("event " + event); }
    @Override public void onDisplayCMBEnterToast(Context context, String message) { calls.add("toast " + message); }
    @Override public void onShowErrorInfo(Context context, String message) { calls.add("error " + message); }

    @Override
    public void onResult(JSONObject json) {
        result = json;
    }

    /** Waits (running the main looper) until the channel has handed back its result. */
    public JSONObject await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }
}
