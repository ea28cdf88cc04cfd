package net.welvavan;

import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.util.Log;

/**
 * The platform on Android: logs through android.util.Log and asks the app's network security
 * policy whether cleartext traffic to a host is allowed.
 */
class AndroidPlatform extends Platform {
    private static final int MAX_LOG_LENGTH = 4000;

    /**
     * Null off Android (no android.os.Build with a real SDK level).
     */
    static Platform tryCreate() {
        try {
            Class.forName("android.os.Build");
            return Build.VERSION.SDK_INT > 0 ? new AndroidPlatform() : null;
        } catch (ClassNotFoundException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    @Override
    public void log(int level, String message, Throwable t) {
        int priority = level == 5 ? Log.WARN : Log.DEBUG;
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        // Logcat truncates long lines, so the message goes out in pieces.
        for (int i = 0; i < message.length(); i += MAX_LOG_LENGTH) {
            Log.println(priority, "OkHttp", message.substring(i, Math.min(message.length(), i + MAX_LOG_LENGTH)));
        }
    }

    @Override
    public boolean isCleartextPermitted(String hostname) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
