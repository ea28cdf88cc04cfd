/*
 * Holds SDK debug switches as public static fields, loads them from the private dp_test_only
 * SharedPreferences in init, and writes each change back through its setter. Some values are
 * pushed into other classes by reflection. The PPE flag decides whether request headers are built
 * from saved JSON or from defaults before they are handed to DPCave. The host is stored
 * AES-encrypted. init must run before any setter, reset or isMockHost, since they all use the
 * prefs field that init assigns.
 */
package com.bytedance.sdk.dp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;

import com.alralin.nounsdk.api.utils.Reflector;

import i.g.a.c.bus.BusEvent;
import i.g.a.c.bus.BusListener;
import i.g.a.c.bus.EventBus;
import app.result.StatusResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class DPDebugTools {

    public static final String STREAM_HOST = "https://stream.api.example";

    public static final String MERCURY_TEST_HOST = "https://test.api.example";

    @Keep
    public static int sAliveSec = 0;

    @Keep
    public static boolean sApiEncrypt = true;

    @Keep
    public static boolean sApplogPrint = false;

    /**
     * -1 is the default for both drama values; they are never read from preferences, so init
     * applies whatever these fields hold at that moment.
     */
    @Keep
    public static int sDramaFreeSet = -1;

    @Keep
    public static int sDramaLockSet = -1;

    @Keep
    public static boolean sDrawDebugInfo = false;

    @Keep
    public static boolean sForcePlugin = false;

    @Keep
    public static String sHost = "";

    @Keep
    public static boolean sIsDisableABTest = false;


    @Keep
    public static boolean sIsNewUser = false;

    @Keep
    public static boolean sIsPPE = false;

    @Keep
    public static boolean sIsTeenMode = false;

    @Keep
    public static boolean sOnlylive = false;

    @Keep
    public static boolean sWebviewDebug = false;

    /**
     * Only the application context is stored here, taken in init, so this static reference does
     * not hold an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static SharedPreferences prefs;


    /**
     * Writes the two drama values into static fields of the named class through Reflector; any
     * failure is swallowed and leaves the targets unchanged.
     */
    private static void applyDramaSettings(int freeSet, int lockSet) {
        try {
            Reflector dramaTabFragmentClass = Reflector.on("com.alralin.business.drama.view.DramaTabFragment");
            dramaTabFragmentClass.field("freeSet").set(freeSet);
            dramaTabFragmentClass.field("lockSet").set(lockSet);
        } catch (Throwable ignored) {
        }
    }

    private static void applyDisableABTest(boolean disable) {
        try {
            Reflector mediaInitHelperClass = Reflector.on("com.alralin.business.media.init.MediaInitHelper");
            mediaInitHelperClass.field("disableABTest").set(disable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Both fields are set inside one try, so a failure while setting newUser also skips aliveSec.
     */
    private static void applyMediaSettings(boolean newUser, int aliveSec) {
        try {
            Reflector mediaInitHelperClass = Reflector.on("com.alralin.business.media.init.MediaInitHelper");
            mediaInitHelperClass.field("newUser").set(newUser);
            mediaInitHelperClass.field("aliveSec").set(aliveSec);
        } catch (Throwable ignored) {
        }
    }

    // The first 16 characters are the key, the rest is the cipher text
    public static String decryptCaveKey() {
        // substring(0, 16) throws if the secret is shorter than 16 characters, and nothing here
        // catches it; a failed decryption returns null instead.
        String caveKey = DPCave.getSecret();
        String keyA = caveKey.substring(0, 16);
        String keyB = caveKey.substring(16);
        return AesUtil.decryptWithKey(keyB, keyA);
    }

    /**
     * Uses AES in ECB mode with PKCS5 padding, and the cipher text is Base64 with the DEFAULT
     * flag, which adds line breaks. The key string's bytes must be 16, 24 or 32 long, or the
     * cipher setup throws and the methods return null.
     */
    public static class AesUtil {

        private static final String key = "YOUR_AES_KEY_16B";

        public static String encrypt(String input) {
            return encryptWithKey(input, key);
        }

        public static String encryptWithKey(String input, String key) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);

                byte[] encryptedBytes = cipher.doFinal(input.getBytes("utf-8"));
                return Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT); // 加密后转为base64存储到本地
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        public static String decrypt(String input) {
            return decryptWithKey(input, key);
        }

        public static String decryptWithKey(String input, String key) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                return new String(cipher.doFinal(Base64.decode(input, android.util.Base64.DEFAULT))); // 先转成base64字节码，再解密
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * defaultHeaders is the fallback used when the saved header JSON cannot be parsed; headers
     * holds a copy of the map most recently passed to DPCave.
     */
    public static Map<String, String> defaultHeaders = new HashMap<>();
    public static Map<String, String> headers = new HashMap<>();

    static {
        defaultHeaders.put("x-tt-env", "ppe_sample_go_open_test");
        defaultHeaders.put("x-use-ppe", "1");
    }

    /**
     * JSON of the custom PPE headers, loaded in init from key e1 and replaced by saveHeaders.
     */
    private static String savedHeadersJson;

    public static void init(Context context) {
        appContext = context.getApplicationContext();

        prefs = appContext.getSharedPreferences("dp_test_only", Context.MODE_PRIVATE);
        sApiEncrypt = prefs.getBoolean("a", true);
        sIsPPE = prefs.getBoolean("e", false);
        savedHeadersJson = prefs.getString("e1", null);
        sIsDisableABTest = prefs.getBoolean("f1", false);
        // Each reflective apply runs after its values are loaded, so the target classes receive
        // the stored settings.
        applyDisableABTest(sIsDisableABTest);
        sIsNewUser = prefs.getBoolean("f2", false);
        sAliveSec = prefs.getInt("f3", 0);
        applyMediaSettings(sIsNewUser, sAliveSec);
        applyDramaSettings(sDramaFreeSet, sDramaLockSet);
        // Calling setPpe instead of assigning the field writes the flag back and builds the
        // headers once at startup.
        setPpe(sIsPPE);

        String host = prefs.getString("b", null);
        if (!TextUtils.isEmpty(host)) {
            String hostDecrypted = AesUtil.decrypt(host);
            if (!TextUtils.isEmpty(hostDecrypted) && (hostDecrypted.startsWith("http://") || hostDecrypted.startsWith("https://"))) { // 验证域名规则
                sHost = hostDecrypted;
            }
        }
        sWebviewDebug = prefs.getBoolean("c", false);
        sOnlylive = prefs.getBoolean("ONLYLIVE", false);
        sDrawDebugInfo = prefs.getBoolean("d", false);
        sApplogPrint = prefs.getBoolean("f", false);
        sIsTeenMode = prefs.getBoolean("teen_mode", false);

        // Every StatusResult event on the bus rebuilds the headers, so DPCave receives them again
        // after each such event.
        EventBus.getInstance().register(new BusListener() {
            @Override
            public void onEvent(BusEvent event) {
                if (event instanceof StatusResult) {
                    applyPpeHeaders();
                }
            }
        });
    }

    public static void applyPpeHeaders() {
        // The map is built from scratch on each call. It is empty when PPE is off; otherwise it
        // holds each entry of savedHeadersJson whose key and value are both non-empty, e.g.
        // {"a":"1","b":""} gives {a=1}. Unparseable JSON swaps in a copy of defaultHeaders, but a
        // parsed object with no usable entries still yields an empty map.
        Map<String, String> map = new HashMap<>();
        if (sIsPPE) {
            try {
                JSONObject json = new JSONObject(savedHeadersJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            } catch (Throwable ignored) {
                map.clear();
                map.putAll(defaultHeaders); // 失败时回退默认值
            }
        }

        // headers is public and not final, so it may have been set to null; the map still reaches
        // DPCave either way.
        if (headers != null) {
            headers.clear();
            headers.putAll(map);
        }

        DPCave.setHeaders(map);
    }

    public static boolean isMockHost() {
        // Read from preferences on each call with no cached field, so it is false until
        // setMockHost(true) has been stored.
        return prefs.getBoolean("mh", false);
    }

    /**
     * Restores six switches through their setters, which also persist them, and setPpe(false)
     * leaves DPCave with empty headers. Teen mode, only-live, the A/B, new-user and alive-time
     * values, mock host and saved headers are left as they are. The final commit writes
     * synchronously and returns whether it succeeded.
     */
    public static boolean reset() {
        setApiEncrypt(true);
        setHost("");
        setPpe(false);
        setWebviewDebug(false);
        setDrawDebugInfo(false);
        setApplogPrint(false);
        return prefs.edit().commit();
    }

    public static void setAliveSec(int aliveSec) {
        // Like setNewUser and setDisableABTest, this only stores the value; the reflected media
        // fields pick it up on the next init.
        sAliveSec = aliveSec;
        prefs.edit().putInt("f3", sAliveSec).apply();
    }

    public static void setApiEncrypt(boolean apiEncrypt) {
        sApiEncrypt = apiEncrypt;
        prefs.edit().putBoolean("a", sApiEncrypt).apply();
    }

    public static void setPpe(boolean isPPE) {
        sIsPPE = isPPE;
        prefs.edit().putBoolean("e", sIsPPE).apply();
        applyPpeHeaders(); // ppe状态更新触发ppeHeaders更新
    }

    public static void saveHeaders(Map<String, String> map) {
        // Null or empty maps are ignored and the old JSON is kept; putOpt skips entries whose key
        // or value is null.
        if (map == null || map.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.putOpt(entry.getKey(), entry.getValue());
            }
            String headersJson = json.toString();
            prefs.edit().putString("e1", headersJson).apply();
            // The new JSON replaces the whole saved set, but it takes effect only at the next
            // applyPpeHeaders, for example through setPpe or a StatusResult event.
            savedHeadersJson = headersJson;
        } catch (Throwable ignored) {
        }
    }

    public static void setApplogPrint(boolean print) {
        sApplogPrint = print;
        prefs.edit().putBoolean("f", sApplogPrint).apply();
    }

    public static void setDisableABTest(boolean disable) {
        sIsDisableABTest = disable;
        prefs.edit().putBoolean("f1", sIsDisableABTest).apply();
    }

    public static void setDrawDebugInfo(boolean draw) {
        sDrawDebugInfo = draw;
        prefs.edit().putBoolean("d", sDrawDebugInfo).apply();
    }

    public static void setHost(String host) {
        // The host is kept in memory as given but stored encrypted; if encryption returns null,
        // putString with null removes key b. After reset stores "", the next init decrypts an
        // empty string, which fails the check, so sHost stays empty.
        sHost = host;
        String encryptedHost = AesUtil.encrypt(host);
        prefs.edit().putString("b", encryptedHost).apply(); // 加密存储域名
    }

    public static void setNewUser(boolean newUser) {
        sIsNewUser = newUser;
        prefs.edit().putBoolean("f2", sIsNewUser).apply();
    }

    public static void setTeenMode(boolean isTeenMode) {
        sIsTeenMode = isTeenMode;
        prefs.edit().putBoolean("teen_mode", sIsTeenMode).apply();
    }

    public static void setOnlylive(boolean onlylive) {
        sOnlylive = onlylive;
        prefs.edit().putBoolean("ONLYLIVE", sOnlylive).apply();
    }

    public static void setWebviewDebug(boolean debug) {
        sWebviewDebug = debug;
        prefs.edit().putBoolean("c", sWebviewDebug).apply();
    }

    public static void setMockHost(boolean useMockHost) {
        prefs.edit().putBoolean("mh", useMockHost).apply();
    }

}
