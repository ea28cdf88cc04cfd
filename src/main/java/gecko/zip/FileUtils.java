/*
 * Closes streams, cursors and databases without throwing, treating null as nothing to close, and
 * deletes paths recursively; the close helpers log a failure and return false instead of
 * rethrowing.
 */
package gecko.zip;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gecko.sdk.core.log.Logger2;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return true;
        }
        try {
            closeable.close();
            return true;
        } catch (IOException th) {
            Logger2.error("gecko-debug-tag", "close:", th);
            return false;
        }
    }

    /**
     * Catches any Exception rather than only IOException, so a runtime failure on close is logged
     * and reported as false.
     */
    public static boolean closeCursor(Cursor cursor) {
        if (cursor == null) {
            return true;
        }
        try {
            cursor.close();
            return true;
        } catch (Exception th) {
            Logger2.error("gecko-debug-tag", "close:", th);
            return false;
        }
    }

    public static boolean closeDatabase(SQLiteDatabase db) {
        if (db == null) {
            return true;
        }
        try {
            db.close();
            return true;
        } catch (Exception th) {
            Logger2.error("gecko-debug-tag", "close:", th);
            return false;
        }
    }

    /** Deletes the file or folder at the path with all it holds. */
    public static boolean delete(String path) {
        // A null path counts as success, so callers get true with nothing deleted.
        return path == null || StreamUtils.deleteRecursively(new java.io.File(path));
    }
}
