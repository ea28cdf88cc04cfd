package galtanor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import app.config.SettingsManager;

import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import app.bridge.web.BridgeHandler;
import app.monitor.AdConfig2;

/** The cashier page methods (ttcjpay.*) as initBridges registers them, called the way a page's message is. */
@RunWith(RobolectricTestRunner.class)
public class CashierBridgeMethodsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.appContext = activity.getApplicationContext();
        BridgeHandler.INSTANCE.initBridges();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String name, String params) throws Exception {
        Class<? extends XBridgeMethod> clazz = XBridge.findMethodClass(XBridgePlatformType.WEB, name, null);
        assertNotNull(name + " registered", clazz);
        XCoreBridgeMethod method = (XCoreBridgeMethod) XBridge.newInstance(clazz);
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Context.class, activity);
        method.setProviderFactory(factory);
        AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        method.handle(new ReadableMapImpl(new JSONObject(params)), answer::set, XBridgePlatformType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> result) {
        return (Map<String, Object>) result.get("data");
    }

    @Test
    public void vipInfoReadsTheVipTag() throws Exception {
        SettingsManager.putSetting(SettingsManager.getInstance(), "vip_tag", "{\"is_vip\":true}");
        Map<String, Object> vip = call("ttcjpay.vipInfo", "{\"uid\":\"7\"}");
        JSONObject info = (JSONObject) data(vip).get("data");
        assertEquals(true, info.getBoolean("is_vip"));
        assertEquals("7", info.getString("uid"));
    }

    @Test
    public void faceVerificationAnswersTheCheckResultWithItsTicket() throws Exception {
        Map<String, Object> face = call("ttcjpay.faceVerification", "{\"ticket\":\"t-1\",\"scene\":\"pay\"}");
        assertEquals(1, face.get("code"));
        JSONObject result = (JSONObject) data(face).get("data");
        assertEquals("t-1", result.getString("ticket"));
        assertEquals(-1, result.getInt("code"));
    }

    @Test
    public void isAppInstalledChecksThePackageTheSchemeNames() throws Exception {
        assertEquals(0, data(call("ttcjpay.isAppInstalled", "{\"open_url\":\"weixin://\"}")).get("installed"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertEquals(1, data(call("ttcjpay.isAppInstalled", "{\"open_url\":\"weixin://\"}")).get("installed"));
        assertEquals(0, data(call("ttcjpay.isAppInstalled", "{\"open_url\":\"alipays://\"}")).get("installed"));

        Map<String, Object> missing = call("ttcjpay.isAppInstalled", "{}");
        assertEquals(0, missing.get("code"));
        assertEquals("open_url is required", data(missing).get("errorMsg"));
    }

    @Test
    public void encryptGivesDataThePageKeyDecrypts() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Map<String, Object> result = call("ttcjpay.encrypt",
                "{\"data\":\"card=6222\",\"public_key\":\"" + publicKey + "\",\"isec_key\":\"test\"}");
        @SuppressWarnings("unchecked")
        Map<String, Object> value = (Map<String, Object>) data(result).get("data");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] plain = cipher.doFinal(Base64.decode((String) value.get("value"), Base64.DEFAULT));
        assertEquals("card=6222", new String(plain, "UTF-8"));
    }
}
