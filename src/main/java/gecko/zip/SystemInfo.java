package gecko.zip;

import android.os.Environment;
import android.os.Process;

/**
 * Process and storage facts that the unzip warnings report.
 */
public class SystemInfo {

    public static int getPid() {
        return Process.myPid();
    }

    /** Free bytes on the data partition, or -1 when it can't be read. */
    public static long getFreeSpace() {
        try {
            return Environment.getDataDirectory().getFreeSpace();
        } catch (Throwable t) {
            return -1L;
        }
    }
}
