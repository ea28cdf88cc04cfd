/*
 * Supplies two device identifiers, each built under the class's static lock. getOpenUdid uses
 * ANDROID_ID when it passes a basic check. Otherwise it uses a random 64-bit hex value, padded
 * with leading F characters to 13 characters. getClientUdid uses a random UUID. Each new value
 * goes through persistToFile, which prefers a valid ID already saved in a file on external
 * storage. The result is then cached in private SharedPreferences, so later calls return it
 * directly.
 */
package gamesdk.light.core.impl.base.event.log.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import app.util.StorageUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.UUID;

public class DeviceIdProvider {
    private static final String PREFS_NAME = "game_snssdk_openudid";
    private static final String CLIENTUDID_KEY = "clientudid";
    private static final String OPENUDID_KEY = "openudid";
    private static final String CLIENTUDID_FILE = "game_clientudid.dat";
    private static final String OPENUDID_FILE = "game_openudid.dat";
    /**
     * Bounds used by isValidUdid; MIN_UDID_LENGTH also sets the padding target for random IDs.
     */
    private static final int MAX_UDID_LENGTH = 128;
    private static final int MIN_UDID_LENGTH = 13;

    @SuppressLint({"TrulyRandom", "HardwareIds"})
    public synchronized static String getOpenUdid(Context context) {
        String openUdidStr = null;
        try {
            // A failure here is only logged and leaves null, which isInvalidUdid treats as
            // unusable.
            openUdidStr = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");
        } catch (Exception e) {
            EventLogger.logWarning("exception when getting ANDROID_ID: ", e);
        }

        try {
            // ANDROID_ID is replaced only when it is null, equals one fixed value, or is shorter
            // than 13 characters. A cached value is used only if it also passes isValidUdid.
            if (isInvalidUdid(openUdidStr)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String storedUdid = sharedPreferences.getString(OPENUDID_KEY, null);

                if (!isValidUdid(storedUdid)) {
                    SecureRandom localSecureRandom = new SecureRandom();
                    // BigInteger(64, ...) is non-negative, so its hex form is 1 to 16 characters
                    // long. A value of 0x1a3 gives "1a3", which is padded with 10 F characters to
                    // "FFFFFFFFFF1a3".
                    storedUdid = new BigInteger(64, localSecureRandom).toString(16);
                    if (storedUdid.charAt(0) == '-') {
                        storedUdid = storedUdid.substring(1);
                    }

                    int len = MIN_UDID_LENGTH - storedUdid.length();
                    if (len > 0) {
                        StringBuilder sb = new StringBuilder();
                        while (len > 0) {
                            sb.append('F');
                            len--;
                        }
                        sb.append(storedUdid);
                        storedUdid = sb.toString();
                    }

                    // A valid ID already in the file wins over the new random one, so every caller
                    // that reaches the same file gets the same value.
                    String pushOpenudid = persistToFile(OPENUDID_FILE, storedUdid);
                    if (isValidUdid(pushOpenudid)) {
                        storedUdid = pushOpenudid;
                    }

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(OPENUDID_KEY, storedUdid);
                    editor.apply();
                }
                openUdidStr = storedUdid;
            }
        } catch (Exception e) {
            // On an exception the method returns whatever it already held: ANDROID_ID as read, or
            // null.
            EventLogger.logWarning("exception when making openudid:  ", e);
        }
        return openUdidStr;
    }

    private static boolean isInvalidUdid(String openudid) {
        if (openudid == null) return true;
        if ("9774d56d682e549c".equals(openudid)) {
            return true;
        } else {
            if (openudid.length() < MIN_UDID_LENGTH) {
                return true;
            }
        }
        return false;
    }

    public static synchronized String getClientUdid(Context context) {
        // Any exception makes the result an empty string rather than null. Mode 0 is MODE_PRIVATE.
        String clientUdidStr = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
            clientUdidStr = sharedPreferences.getString(CLIENTUDID_KEY, null);

            if (!isValidUdid(clientUdidStr)) {
                clientUdidStr = UUID.randomUUID().toString();
                String pushClientUdid = persistToFile(CLIENTUDID_FILE, clientUdidStr);
                if (isValidUdid(pushClientUdid)) {
                    clientUdidStr = pushClientUdid;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(CLIENTUDID_KEY, clientUdidStr);
                editor.apply();
            }
        } catch (Exception e) {
            EventLogger.logWarning("exception when making client_udid: ", e);
            clientUdidStr = "";
        }
        return clientUdidStr;
    }

    /**
     * Accepts 13 to 128 characters, using only hex digits in either case and '-'. A 36-character
     * UUID passes, as do the padded random IDs.
     */
    private static boolean isValidUdid(String udidValue) {
        if (udidValue == null) return false;
        int len = udidValue.length();
        if (len < MIN_UDID_LENGTH || len > MAX_UDID_LENGTH) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            char c = udidValue.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F') || (c == '-'))) {
                return false;
            }
        }
        return true;
    }

    private static String persistToFile(String fileName, String udid) {
        String stateStorage = StorageUtil.getExternalStorageState();
        // When external storage is not mounted, or the directory cannot be created, the given udid
        // is returned untouched and nothing is stored.
        if (!"mounted".equals(stateStorage)) return udid;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.snssdk.api/cache";

        File localFile = null;
        RandomAccessFile localRandomAccessFile = null;
        FileLock localFileLock = null;

        File dirFile = new File(dir);
        try {
            String path = dir + "/" + fileName;
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    return udid;
                }
            }

            localFile = new File(path);
            localRandomAccessFile = new RandomAccessFile(localFile, "rwd");
            // An exclusive lock on the channel covers the read-then-write, so concurrent writers
            // cannot interleave.
            localFileLock = localRandomAccessFile.getChannel().lock();

            if (localFile.isFile()) {
                byte[] buffer = new byte[MAX_UDID_LENGTH + 1];
                // Up to 129 bytes are read. A full 129 means the content is longer than the 128
                // limit, so it is ignored, as are an empty file and end of file.
                int nc = localRandomAccessFile.read(buffer, 0, MAX_UDID_LENGTH + 1);
                if (nc > 0 && nc < MAX_UDID_LENGTH + 1) {
                    String storedId = new String(buffer, 0, nc, "UTF-8");
                    if (isValidUdid(storedId)) {
                        return storedId;
                    }
                }
            }
            byte[] udidBuffer = udid.getBytes("UTF-8");
            // The file is truncated first so that a shorter new value leaves no tail of old
            // content behind it.
            localRandomAccessFile.setLength(0);
            localRandomAccessFile.write(udidBuffer);
            return udid;
        } catch (Exception e) {
            EventLogger.logWarning("load openudid exception ", e);
        } finally {
            if (localFileLock != null) {
                try {
                    localFileLock.release();
                } catch (Exception ignored) {
                }
            }
            if (localRandomAccessFile != null) {
                try {
                    localRandomAccessFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after an exception; the lock and file have already been released in
        // finally.
        return udid;
    }
}
