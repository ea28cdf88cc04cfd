/*
 * Static helpers for device identity and screen shape. The did and oaid values are cached in
 * static fields, seeded from Prefs when the class loads and written back when they change. Android
 * ID, IMEI and IMSI go through DevInfo's privacy controller, which supplies its own values when
 * direct access is not allowed.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.dp.core.DevInfo;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo {
    public static int getStatusBarHeight(Context context) {
        return DeviceUtils.getStatusBarHeight(context);
    }

    private static String did = Prefs.getDefault().getString("did", null);
    private static String oaid = Prefs.getDefault().getString("oaid", null);

    public static String getAndroidId() {
        // When the controller forbids direct Android ID access, its own value is returned instead
        // of reading the device.
        if (!DevInfo.getPrivacyController().isCanUseAndroidId()){
            return DevInfo.getPrivacyController().getAndroidId();
        }
        return DeviceUtils.getAndroidId();
    }

    public static void setDid(String newDid) {
        // Empty or unchanged ids are ignored, which avoids a Prefs write.
        if (!TextUtils.isEmpty(newDid) && !newDid.equals(did)) {
            did = newDid;
            Prefs.getDefault().put("did", did);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        // Only the presence of the config_showNavigationBar resource, not its value, decides
        // whether the height is looked up. The result is the navigation_bar_height dimension in
        // pixels, or 0 when either resource is missing.
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");

        int height = -1;
        if (resourceId != 0) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        if (height < 0) {
            height = 0;
        }
        return height;
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        if (!DevInfo.getPrivacyController().isCanUsePhoneState()){
            return DevInfo.getPrivacyController().getImei();
        }
        return DeviceUtils.getImei();
    }

    public static void setOaid(String newOaid) {
        if (!TextUtils.isEmpty(newOaid) && !newOaid.equals(oaid)) {
            oaid = newOaid;
            Prefs.getDefault().put("oaid", oaid);
        }
    }

    @SuppressLint("MissingPermission")
    public static String getImsi() {
        if (!DevInfo.getPrivacyController().isCanUsePhoneState()){
            return DevInfo.getPrivacyController().getImsi();
        }
        return DeviceUtils.getImsi();
    }

    /**
     * Makes the AppLog lookup in getDid happen once per process, even when it returned nothing.
     */
    private static boolean didLoaded;

    public static String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }

    public static String getBuildSerial() {
        return DeviceUtils.getBuildSerial();
    }

    public static String getDeviceModel() {
        return DeviceUtils.getDeviceModel();
    }

    public static String getDid() {
        if (!didLoaded) {
            didLoaded = true;
            // A non-empty AppLog did always replaces the stored value and is saved to Prefs.
            String appDid = AppLogHolder.getAppLogInstance().getDid();

            if (!TextUtils.isEmpty(appDid)) {
                did = appDid;
                Prefs.getDefault().put("did", did);
            }
        }
        // 依次回退到 Android ID 和本地保存的 UUID
        if (TextUtils.isEmpty(did)) {
            // The "ouid_" and "uuid_" fallbacks stay in the static field but are not saved under
            // "did". A new process rebuilds them, and the UUID stays the same across runs because
            // it is stored under "uuid".
            did = getAndroidId();
            if (!TextUtils.isEmpty(did)) {
                did = "ouid_" + did;
            }
        }

        if (TextUtils.isEmpty(did)) {
            String uuid = Prefs.getDefault().getString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                // For example, on a first run with no AppLog did and no Android ID, a new UUID is
                // saved and the result is "uuid_" followed by that UUID.
                uuid = UUID.randomUUID().toString();
                Prefs.getDefault().put("uuid", uuid);
            }
            did = uuid;

            if (!TextUtils.isEmpty(uuid)) {
                did = "uuid_" + did;
            }
        }
        return did;
    }

    public static String getIid() {
        return AppLogHolder.getAppLogInstance().getIid();
    }

    private static int navBarState;

    public static String getOaid() {
        // Rereads Prefs when the cached value is empty, and returns "" rather than null.
        if (TextUtils.isEmpty(oaid)) {
            oaid = Prefs.getDefault().getString("oaid", null);
        }
        return oaid == null ? "" : oaid;
    }

    public static boolean isLongScreen() {
        // Below Lollipop the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        boolean isLongScreen = false;
        WindowManager windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int x = point.x, y = point.y;
            long min = 0, max = 0;
            // Orientation does not matter, because the longer side is divided by the shorter. For
            // example, 1080 by 2340 gives about 2.17, which is long, while 1080 by 1920 gives
            // about 1.78, which is not.
            if (x < y) {
                min = x;
                max = y;
            } else {
                min = y;
                max = x;
            }
            if ((float) max / min >= 1.97f) {
                isLongScreen = true;
            }
        }
        return isLongScreen;
    }

    public static boolean hasNavigationBar() {
        Resources rs = AppContextHolder.getContext().getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        // Starts from the platform config_showNavigationBar value, or false when that resource is
        // missing.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // 模拟器等通过 qemu.hw.mainkeys 覆盖配置
        try {
            // Reads qemu.hw.mainkeys through reflection: "1" forces no bar, "0" forces a bar, and
            // any other value or a reflection failure keeps the config value.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
    
    public static boolean isSpecialDevice() {
        // True only when getDeviceModel returns exactly one fixed model string.
        return "STF-AL00".equals(getDeviceModel());
    }
}
