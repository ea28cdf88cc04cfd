/*
 * Thin wrappers over the Alipay SDK: pay runs a payment and remembers the SDK version, and
 * isAlipayInstalled checks whether any activity resolves the alipays URI.
 */
package alipay.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayUtils {
    private static String sdkVersion = "";

    public static String pay(Activity activity, String payInfo) {
        if (activity == null || TextUtils.isEmpty(payInfo)) {
            // In notifyResult this "" extracts to "" and maps to status 1.
            return "";
        }

        PayTask alipayTask = new PayTask(activity);
        sdkVersion = alipayTask.getVersion();
        return alipayTask.pay(payInfo, true);
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception ignored) {
            // Any failure, such as a null context, counts as not installed.
            return false;
        }
    }
}
