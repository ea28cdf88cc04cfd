package app.core.update.lock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * An exclusive lock on a channel's update: a file lock on its lock file, so one update of a
 * channel runs at a time.
 */
public class ChannelLock {
    private final RandomAccessFile file;
    private final FileLock lock;

    private ChannelLock(RandomAccessFile file, FileLock lock) {
        this.file = file;
        this.lock = lock;
    }

    /** The lock, or null when another update holds it. */
    public static ChannelLock tryLock(String path) throws IOException {
        File f = new File(path);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        FileChannel channel = raf.getChannel();
        FileLock lock;
        try {
            lock = channel.tryLock();
        } catch (OverlappingFileLockException e) {
            lock = null;
        }
        if (lock == null) {
            raf.close();
            return null;
        }
        return new ChannelLock(raf, lock);
    }

    public void unlock() {
        try {
            lock.release();
            file.close();
        } catch (IOException ignored) {
        }
    }
}
