/*
 * Downloads zipped resources, checks each archive against the entity's expected checksum string,
 * and unpacks it into a directory named for the entity's version. downloadAll runs one task per
 * entity on TaskExecutor and blocks until every task has reported back. Each task goes through
 * downloadAndUnzipResource, which calls downloadToFile, then checkMd5, then unzipFile. The archive
 * and the unpacked tree are first written to temp siblings of the target, and the target is
 * replaced only after unzipping succeeds. Results are integer codes: 0 on success, -1001 for a
 * failed download, -1002 for a checksum mismatch, -1003 for an unzip failure, and -1004 for any
 * other throwable.
 */
package lizard.cache;

import android.os.SystemClock;
import android.util.Log;

import lucky.download.DownloadResult;
import lizard.core.FileUtils;
import lizard.core.Md5Utils;
import lucky.download.ResourceManager;
import lucky.download.TaskExecutor;
import app.resource.ResourceEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceDownloader {
    /**
     * Called from the Runnable that downloadAll submits for each entity: start before the download
     * begins, and finish with the result code and the elapsed time.
     */
    public interface DownloadListener {
        void onDownloadStart(ResourceEntity entity);

        void onDownloadFinish(DownloadResult result);
    }

    /**
     * Unpacks directly into targetFile with no timing and no listener; the temp files go in
     * targetFile's parent, which is created if it is missing.
     */
    public static int downloadResource(ResourceManager lizard, File targetFile, ResourceEntity entity) {
        return downloadAndUnzipResource(lizard, targetFile, entity);
    }

    /**
     * Copies every entry under targetFile in 1024-byte chunks and returns 0. Any IOException,
     * including a path rejected by checkEntryInside, returns -1003, and entries already written
     * stay on disk until the caller deletes the temp directory.
     */
    private static int unzipFile(ResourceManager lizard, File file, File targetFile) {
        lizard.getConfig().getWriter().log(Log.WARN, "unzip", null);

        try {
            FileInputStream fis = new FileInputStream(file);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            byte[] buffer = new byte[1024];
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    break;
                }

                String fileName = entry.getName();
                // Runs before anything is created, so an entry such as ../x, which resolves to a
                // path beside targetFile, aborts the whole unzip.
                checkEntryInside(targetFile, fileName);
                if (entry.isDirectory()) {
                    new File(targetFile.getAbsolutePath() + File.separator + fileName).mkdirs();
                } else {
                    File outFile = new File(targetFile.getAbsolutePath() + File.separator + fileName);
                    // Needed because a zip can list a file before its directory entry, or without
                    // one.
                    outFile.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(outFile);
                    while (true) {
                        int count = zis.read(buffer);
                        if (count == -1) {
                            break;
                        }

                        fos.write(buffer, 0, count);
                    }

                    fos.close();
                    zis.closeEntry();
                }
            }

            zis.close();
            return 0;
        } catch (IOException e) {
            lizard.getConfig().getWriter().log(Log.WARN, "unzip exception", e);
            e.printStackTrace();
            return -1003;
        }
    }

    /**
     * Throws when the canonical entry path lies outside targetFile. For a base of
     * /data/res/unzip_temp_3, the entry ../x resolves to /data/res/x and is rejected.
     */
    private static void checkEntryInside(File targetFile, String fileName) throws IOException {
        String basePath = targetFile.getCanonicalPath();
        String entryPath = new File(targetFile.getAbsolutePath() + File.separator + fileName).getCanonicalPath();
        // The appended separator keeps a sibling such as /data/res/unzip_temp_3b from passing a
        // prefix test against /data/res/unzip_temp_3. The equality case accepts an entry that
        // names the base itself.
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside target directory: " + fileName);
        }
    }

    /**
     * Returns at once for an empty list, because the latch starts at zero. Each entity unpacks
     * into file/<version>, so two entities with the same version share one target and the same
     * temp names.
     */
    public static void downloadAll(
            final ResourceManager lizard, List<ResourceEntity> entityList, final File file, final DownloadListener downloadListener) {
        final CountDownLatch countDownLatch = new CountDownLatch(entityList.size());
        for (final ResourceEntity entity : entityList) {
            TaskExecutor.execute(new Runnable() {
                public void run() {
                    downloadListener.onDownloadStart(entity);

                    // The duration covers download, checksum and unzip together, timed with the
                    // elapsed-realtime clock, which keeps counting through deep sleep.
                    long start = SystemClock.elapsedRealtime();
                    File targetFile = new File(file.getAbsolutePath() + File.separator + entity.getVersion());
                    int code = downloadAndUnzipResource(lizard, targetFile, entity);
                    long duration = SystemClock.elapsedRealtime() - start;
                    DownloadResult downloadResult = new DownloadResult(entity, code, duration);
                    downloadListener.onDownloadFinish(downloadResult);
                    countDownLatch.countDown();
                }
            });
        }

        try {
            // An interruption or any other exception here is swallowed, and the method returns
            // while tasks may still be running.
            countDownLatch.await();
        } catch (Exception ignored) {
        }

    }

    /**
     * For file /data/res and version 3, the target /data/res/3 uses the temps /data/res/zip_temp_3
     * and /data/res/unzip_temp_3.
     */
    private static int downloadAndUnzipResource(ResourceManager lizard, File targetFile, ResourceEntity entity) {
        lizard.getConfig().getWriter().log(Log.DEBUG, "downloadAndUnzipResource: " + entity, null);

        try {
            FileUtils.createDirectory(targetFile.getParentFile());
            File zipFile = new File(targetFile.getParentFile().getAbsolutePath(), "zip_temp_" + entity.getVersion());
            FileUtils.createFile(zipFile);

            int code = downloadToFile(lizard, zipFile, entity);
            if (code == 0) {
                File unzipTempFile = new File(targetFile.getParentFile().getAbsolutePath(), "unzip_temp_" + entity.getVersion());
                FileUtils.createDirectory(unzipTempFile);
                int unzipCode = unzipFile(lizard, zipFile, unzipTempFile);
                if (unzipCode == 0) {
                    // The old target is deleted only at this point, so a failed download or unzip
                    // leaves the previous version in place.
                    FileUtils.delete(targetFile);
                    unzipTempFile.renameTo(targetFile);
                } else {
                    FileUtils.delete(unzipTempFile);
                }

                FileUtils.delete(zipFile);
                return unzipCode;
            }

            FileUtils.delete(zipFile);
            return code;
        } catch (Throwable e) {
            lizard.getConfig().getWriter().log(Log.WARN, "downloadAndUnzipResource exception", e);
            e.printStackTrace();
            return -1004;
        }
    }

    /**
     * Streams the URL into zipFile through the configured writer. Returns 0 only when writeFile
     * reports true, the file exists and checkMd5 accepts it; otherwise returns -1002 on a checksum
     * mismatch and -1001 in every other case, including any throwable.
     */
    private static int downloadToFile(ResourceManager lizard, File zipFile, ResourceEntity entity) {
        lizard.getConfig().getWriter().log(Log.DEBUG, "download: " + entity, null);

        OutputStream os = null;
        try {
            os = new FileOutputStream(zipFile);
            if (lizard.getConfig().getWriter().writeFile(entity.getUrl(), os)) {
                // Closed before hashing so the bytes are all on disk when checkMd5 reads them; the
                // close in the finally block then does nothing to the already closed stream.
                os.close();

                if (zipFile.exists()) {
                    if (checkMd5(lizard, zipFile, entity)) {
                        return 0;
                    }

                    return -1002;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return -1001;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return -1001;
    }

    /**
     * Reads only once, into a 1024-byte buffer, and hex-encodes the whole buffer, so the key
     * depends on at most the first 1024 bytes of the archive. An empty file, an expected string
     * shorter than 64 characters, or any exception gives false.
     */
    private static boolean checkMd5(ResourceManager lizard, File zipFile, ResourceEntity entity) {
        lizard.getConfig().getWriter().log(Log.DEBUG, "checkMd5: " + entity, null);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFile);
            byte[] buffer = new byte[1024];
            if (fis.read(buffer) != -1) {
                // The last 64 characters of the expected value are two 32-character halves, taken here in swapped order
                String md5 = entity.getMd5().substring(entity.getMd5().length() - 32, entity.getMd5().length()) + entity.getMd5().substring(entity.getMd5().length() - 64, entity.getMd5().length() - 32);
                String key = Md5Utils.md5(Md5Utils.toHex(buffer) + md5);
                // Swapping the halves of md5 back rebuilds the expected string's last 64
                // characters as given. The check therefore passes only when the expected string is
                // exactly "100", followed by the hex of key, followed by that tail.
                String computed = "100" + Md5Utils.toHex(key) + md5.substring(32, 64) + md5.substring(0, 32);
                return computed.equals(entity.getMd5());
            }
        } catch (Exception e) {
            lizard.getConfig().getWriter().log(Log.WARN, "checkMd5 exception", e);
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    lizard.getConfig().getWriter().log(Log.WARN, "checkMd5 exception", e);
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
