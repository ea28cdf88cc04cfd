package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alralin.nounsdk.noun_lite.R;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.bytedance.ies.xbridge.XBridge;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.bridge.web.BridgeHandler;
import app.monitor.AdConfig2;
import app.monitor.EventTracker;

/**
 * The cashier page (ttcjpay.*) methods as the program reaches them: a page opened through the cashier's
 * H5 service calls GaltaNorJsbHandler's methods through its bridge, and the xbridge methods
 * (closeCallback, chooseMedia) registered by BridgeHandler.initBridges.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPageBridgeTest {
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.appContext = host.getApplicationContext();
        BridgeHandler.INSTANCE.initBridges();
    }

    private CJPayH5Activity openPage(String url) {
        CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class)
                .startH5(new H5ParamBuilder().setContext(host).setUrl(url));
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CJPayH5Activity.class, started).setup().get();
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page's answer to its call: the JSON handed to ttcjpay.onResult(callbackId, answer). */
    private static JSONObject answer(WebView web, String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String head = "window.ttcjpay.onResult(\"" + callbackId + "\",";
        assertTrue(js, js.contains(head));
        return new JSONObject(js.substring(js.indexOf(head) + head.length(), js.lastIndexOf(')')));
    }

    /** Calls the xbridge method the way a page's message does; the answer arrives in the reference. */
    private static AtomicReference<Map<String, Object>> callXBridge(Context context, String name, String params)
            throws Exception {
        XCoreBridgeMethod method = (XCoreBridgeMethod) XBridge.newInstance(
                XBridge.findMethodClass(XBridgePlatformType.WEB, name, null));
        XContextProviderFactory factory = new XContextProviderFactory();
        factory.registerHolder(Context.class, context);
        method.setProviderFactory(factory);
        AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        method.handle(new ReadableMapImpl(new JSONObject(params)), answer::set, XBridgePlatformType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void pageMessageRunsItsHandlerMethodWithThePageParams() throws Exception {
        AdConfig2.did = "did-7";
        CJPayH5Activity page = openPage("https://cashier-h5.example/usercenter/cards");
        WebView web = webView(page);
        assertEquals("https://cashier-h5.example/usercenter/cards", shadowOf(web).getLastLoadedUrl());
        CJPayH5Activity.PageBridge bridge = (CJPayH5Activity.PageBridge) shadowOf(web).getJavascriptInterface("ttcjpay");

        bridge.call("ttcjpay.deviceInfo", "{}", "cb-1");
        JSONObject info = answer(web, "cb-1");
        assertEquals(0, info.getInt("code"));
        assertEquals("did-7", info.getJSONObject("data").getString("did"));
        assertEquals("android", info.getJSONObject("data").getString("device_platform"));

        bridge.call("ttcjpay.disallowCapture", "{\"disallow\":1}", "cb-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isCaptureEnabled());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        bridge.call("ttcjpay.noSuchMethod", "{}", "cb-3");
        JSONObject missing = answer(web, "cb-3");
        assertEquals(1, missing.getInt("code"));
        assertEquals("no method ttcjpay.noSuchMethod", missing.getString("msg"));
    }

    @Test
    public void aDecryptTheEngineRefusesIsReportedAsAFailure() throws Exception {
        WebView web = webView(openPage("https://cashier-h5.example/usercenter/cards"));
        // The SM-crypto engine is not here, so nothing decrypts.
        ((CJPayH5Activity.PageBridge) shadowOf(web).getJavascriptInterface("ttcjpay"))
                .call("ttcjpay.decrypt", "{\"data\":\"YWJj\"}", "cb-d");
        JSONObject data = answer(web, "cb-d").getJSONObject("data");
        assertEquals(data.toString(), 1, data.getInt("code"));
    }

    @Test
    public void initTimeRunsFromThePageStartToItsUrlLoad() throws Exception {
        long before = System.currentTimeMillis();
        CJPayH5Activity page = openPage("https://cashier-h5.example/usercenter/balance");
        WebView web = webView(page);
        ((CJPayH5Activity.PageBridge) shadowOf(web).getJavascriptInterface("ttcjpay"))
                .call("ttcjpay.getH5InitTime", "{}", "cb-t");
        JSONObject data = answer(web, "cb-t").getJSONObject("data");
        long start = data.getLong("timestamp");
        long loadUrl = data.getLong("timestamp_load_url");
        assertTrue(data.toString(), start >= before && data.getLong("timestamp_on_create") >= start && loadUrl >= start);
        assertEquals(loadUrl - start, data.getLong("time"));
    }

    @Test
    public void closeCallbackReportsTheWithdrawStatusAndClosesThePage() throws Exception {
        AtomicReference<TTCJPayResult> result = new AtomicReference<>();
        EventTracker.getInstance().setObserver(new TTCJPayObserver() {
            @Override
            public void onPayCallback(TTCJPayResult r) {
                result.set(r);
            }

            @Override
            public void onEvent(String eventName, Map<String, String> params) {
            }

            @Override
            public void onMonitor(String name, int code, JSONObject params) {
            }

            @Override
            public void onWebViewInit(WeakReference<WebView> webView) {
            }
        });
        callXBridge(host, "ttcjpay.closeCallback", "{\"service\":\"60\",\"data\":\"{\\\"status\\\":\\\"PROCESSING\\\"}\"}");
        assertEquals(201, result.get().getCode());
        assertTrue(host.isFinishing());
        EventTracker.getInstance().setObserver(null);
    }

    /** The album's answer: the picked image's row, with its file path. */
    public static class AlbumProvider extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumPhotoChosenIsHandedBackToThePage() throws Exception {
        CJPayH5Activity page = openPage("https://cashier-h5.example/verify");
        shadowOf(page.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File photo = new File(page.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumProvider.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(AlbumProvider.class, "test.album");

        AtomicReference<Map<String, Object>> answer = callXBridge(page, "ttcjpay.chooseMedia", "{\"source_type\":\"album\"}");

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.album/images/1")));
        shadowOf(Looper.getMainLooper()).idle();

        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) answer.get().get("data");
        assertEquals(0, result.get("code"));
        JSONObject media = (JSONObject) result.get("data");
        assertEquals(photo.getAbsolutePath(), media.getString("file_path"));
        assertEquals("image", media.getString("media_type"));
        assertTrue(media.getString("data").length() > 0);
    }

    @Test
    public void pageImageInputGetsTheAlbumPhotoThroughTheChooserDialog() throws Exception {
        CJPayH5Activity page = openPage("https://cashier-h5.example/upload");
        shadowOf(page.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File photo = new File(page.getCacheDir(), "id-card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumProvider.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(AlbumProvider.class, "test.album");
        WebView web = webView(page);
        AtomicReference<Uri[]> files = new AtomicReference<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files::set, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.cj_pay_action_chooser_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.album/images/2")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, files.get().length);
        assertEquals(Uri.fromFile(photo), files.get()[0]);
        assertFalse(chooser.isShowing());
    }

    @Test
    public void uploadWithAPublicKeyIsRefusedWhenTheSmEngineCannotSign() throws Exception {
        CJPayH5Activity page = openPage("https://cashier-h5.example/upload");
        File photo = new File(page.getCacheDir(), "jsb_img_cache_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<Map<String, Object>> answer = callXBridge(page, "ttcjpay.uploadMedia",
                "{\"file_path\":\"" + photo.getAbsolutePath() + "\",\"public_key\":\"04ab\","
                        + "\"url\":\"http://127.0.0.1:9/upload\"}");
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) answer.get().get("data");
        assertEquals(1, result.get("code"));
        assertEquals("encrypt failed", result.get("msg"));
    }
}
