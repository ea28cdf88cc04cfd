/*
 * Extracts zip archives into a target directory, either from a random-access ZipFile or from a
 * sequential ZipInputStream over a file or a caller's stream. Every extractor canonicalises the
 * target once, then for each non-ignored entry checks that its resolved path stays inside that
 * target before creating directories or writing files. The channel variants also require each
 * entry name to start with the channel folder, and wipe the target when one does not. When a
 * stream yields no entries, the signature checks decide which of two errors is thrown.
 */
package gecko.zip;

import com.bytedance.geckox.statistic.model.EventMessageModel;

import gecko.sdk.core.file.FileHelper;
import gecko.sdk.core.log.Logger2;
import app.update.stats.EventReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Only static members; the two signature arrays are the sole shared state.
 */
public class ZipUtils {
    /**
     * Public, mutable arrays compared with Arrays.equals against a file's or stream's first four
     * bytes; changing an element changes what isZipFile and isZipStream accept.
     */
    public static byte[] LOCAL_FILE_HEADER = {80, 75, 3, 4};
    public static byte[] END_OF_CENTRAL_DIR = {80, 75, 5, 6};

    /**
     * Random-access extraction: entries come from the ZipFile listing, and any Throwable closes
     * the ZipFile before being rethrown, while the normal path closes it after the loop. Entries
     * whose declared size, copied byte count or resulting file length is zero are reported as
     * events.
     */
    public static void unzipFile(File zipFile, String unzipLocation, String checkChannel) throws Exception {
        ZipFile zipfile = null;
        try {
            // Canonical form resolves '..' and symbolic links, so the later prefix checks compare
            // like with like; for example '/data/x/../x' becomes '/data/x'.
            String path = new File(unzipLocation).getCanonicalPath();
            zipfile = new ZipFile(zipFile);
            Enumeration e = zipfile.entries();
            InputStream inputStream = null;
            boolean find_channel_dir = false;
            while (true) {
                if (!e.hasMoreElements()) {
                    break;
                }
                ZipEntry zipEntry = (ZipEntry) e.nextElement();
                String name = zipEntry.getName();
                // Set for every entry, ignored ones included, so after the loop it records only
                // whether the archive had any entry at all.
                find_channel_dir = true;
                if (!isIgnoredEntry(name)) {
                    // Entry names must begin with the channel folder: with channel 'foo',
                    // 'foo/a.js' passes and 'bar/a.js' fails; on failure the whole target
                    // directory is deleted, including files written from earlier entries, before
                    // throwing.
                    if (!name.startsWith(checkChannel + File.separator)) {
                        FileHelper.delete(new File(path));
                        throw new RuntimeException("the zip package outermost folder is not named by channel channel:" + checkChannel);
                    } else if (zipEntry.isDirectory()) {
                        File dir = new File(path, name);
                        // The separator is appended to the directory's own path so an entry
                        // resolving to the target itself ('foo/..' under '/data/x' gives
                        // '/data/x/') passes, while a sibling such as '/data/xy' fails because
                        // '/data/xy/' does not start with '/data/x/'.
                        if (!(dir.getCanonicalPath() + File.separator).startsWith(path + File.separator)) {
                            throw new RuntimeException("directory traversal, dir:" + name + ", channel:" + checkChannel);
                        }
                        dir.mkdirs();
                    } else {
                        String canonicalPath = new File(path, name).getCanonicalPath();
                        // Files must lie strictly below the target: 'foo/../../y' under '/data/x'
                        // resolves to '/data/y', which lacks the '/data/x/' prefix, so extraction
                        // stops before anything is written.
                        if (!canonicalPath.startsWith(path + File.separator)) {
                            throw new RuntimeException("directory traversal, file name:" + name);
                        }
                        File new_file = new File(canonicalPath);
                        // Parent folders are created here because an archive may list a file
                        // without a separate entry for its directory.
                        new_file.getParentFile().mkdirs();
                        FileOutputStream fileOutputStream = null;
                        try {
                            inputStream = zipfile.getInputStream(zipEntry);
                            fileOutputStream = new FileOutputStream(new_file);
                            // The copy's returned count, the listed entry size and the on-disk
                            // length are checked right after; any one of them being zero triggers
                            // the warning below.
                            long stream_size = StreamUtils.copy(inputStream, fileOutputStream);
                            long entry_size = zipEntry.getSize();
                            long file_size = new_file.exists() ? new_file.length() : 0L;
                            // report entries that came out empty
                            if (entry_size == 0L || stream_size == 0L || file_size == 0L) {
                                // An entry that is genuinely empty in the archive also triggers
                                // this, since entry_size 0 alone is enough; process id, thread id
                                // and free space are added to the three sizes.
                                String info = "channel:" + checkChannel + ",file :" + name + ",entry size:" + entry_size
                                        + ",local file size:" + file_size + ",stream size:" + stream_size
                                        + ",pid:" + SystemInfo.getPid() + ",thread id:" + Thread.currentThread().getId()
                                        + ",space left:" + SystemInfo.getFreeSpace();
                                Logger2.debug("gecko-debug-tag", "ZipFile unzip size 0 warning", info);
                                EventMessageModel model = new EventMessageModel();
                                // Event type 3 with subtype 31 is shared with unzipStreamChannel;
                                // only the extra field, 'ZipFile' here, tells the two paths apart.
                                model.setEventType(3);
                                model.setSubType(31);
                                model.setErrMsg("unzip size 0 warning," + info);
                                model.setExtra("ZipFile");
                                EventReporter.report(model);
                            }
                        } finally {
                            // Closed per entry in finally, so a failed copy still releases both
                            // handles before the outer catch closes the ZipFile.
                            FileUtils.closeQuietly(inputStream);
                            FileUtils.closeQuietly(fileOutputStream);
                        }
                    }
                }
            }
            // Only reached with an archive that has no entries, since any entry sets the flag.
            if (!find_channel_dir) {
                throw new RuntimeException("unzip file: channel:" + checkChannel);
            }
        } catch (Throwable th) {
            if (zipfile != null) {
                zipfile.close();
            }
            throw th;
        }
        zipfile.close();
    }

    /**
     * Extracts entries from a caller's stream with no channel check; the wrapping ZipInputStream
     * is closed on success and on failure, which also closes the caller's stream.
     */
    public static void unzipStream(InputStream inputStream, String unzipLocation) throws Exception {
        String path = new File(unzipLocation).getCanonicalPath();
        ZipInputStream zipIn = new ZipInputStream(inputStream);
        try {
            // The flag only records that at least one entry was read.
            boolean decrypt_ok = false;
            while (true) {
                ZipEntry ze = zipIn.getNextEntry();
                if (ze != null) {
                    decrypt_ok = true;
                    String name = ze.getName();
                    if (!isIgnoredEntry(name)) {
                        if (ze.isDirectory()) {
                            File dir = new File(path, name);
                            if (!(dir.getCanonicalPath() + File.separator).startsWith(path + File.separator)) {
                                throw new RuntimeException("directory traversal, dir:" + name);
                            }
                            dir.mkdirs();
                        } else {
                            String canonicalPath = new File(path, name).getCanonicalPath();
                            if (!canonicalPath.startsWith(path + File.separator)) {
                                throw new RuntimeException("directory traversal, file name:" + name);
                            }
                            File new_file = new File(canonicalPath);
                            new_file.getParentFile().mkdirs();
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(new_file);
                                // ZipInputStream signals end of data at the end of the current
                                // entry, so each copy writes only this entry's bytes.
                                StreamUtils.copy(zipIn, fos);
                            } finally {
                                FileUtils.closeQuietly(fos);
                            }
                        }
                    }
                } else if (!decrypt_ok) {
                    // No entry was found, so the stream is rewound to reread its first four bytes;
                    // this relies on a stream that supports mark and reset and was marked at its
                    // start. A signature mismatch means the data is not a zip; a match means a zip
                    // with no readable entries.
                    inputStream.reset();
                    if (!isZipStream(inputStream)) {
                        throw new RuntimeException("not zip file  channel:");
                    }
                    throw new RuntimeException("unzip file: channel:");
                } else {
                    // Normal exit: a null entry after at least one entry means the archive has
                    // been read to its end.
                    FileUtils.closeQuietly(zipIn);
                    return;
                }
            }
        } catch (Throwable th) {
            FileUtils.closeQuietly(zipIn);
            throw th;
        }
    }

    /**
     * Stream counterpart of unzipFile: the same channel and traversal checks, the same empty-entry
     * event tagged 'ZipInputStream', and the same rewind-and-probe as unzipStream when no entry
     * appears.
     */
    public static void unzipStreamChannel(InputStream inputStream, String unzipLocation, String checkChannel) throws Exception {
        String path = new File(unzipLocation).getCanonicalPath();
        ZipInputStream zipIn = new ZipInputStream(inputStream);
        try {
            boolean find_channel_dir = false;
            while (true) {
                ZipEntry ze = zipIn.getNextEntry();
                if (ze != null) {
                    FileOutputStream fos = null;
                    String name = ze.getName();
                    // As in unzipFile, any entry, even an ignored one, sets this flag.
                    find_channel_dir = true;
                    if (!isIgnoredEntry(name)) {
                        if (!name.startsWith(checkChannel + File.separator)) {
                            FileHelper.delete(new File(path));
                            throw new RuntimeException("the zip package outermost folder is not named by channel channel:" + checkChannel);
                        } else if (ze.isDirectory()) {
                            File dir = new File(path, name);
                            if (!(dir.getCanonicalPath() + File.separator).startsWith(path + File.separator)) {
                                throw new RuntimeException("directory traversal, dir:" + name + ", channel:" + checkChannel);
                            }
                            dir.mkdirs();
                        } else {
                            String canonicalPath = new File(path, name).getCanonicalPath();
                            if (!canonicalPath.startsWith(path + File.separator)) {
                                throw new RuntimeException("directory traversal, file name:" + name);
                            }
                            File new_file = new File(canonicalPath);
                            new_file.getParentFile().mkdirs();
                            try {
                                fos = new FileOutputStream(new_file);
                                long stream_size = StreamUtils.copy(zipIn, fos);
                                // Read after the copy, since a streamed entry's size can be
                                // unknown (-1) until its data has been consumed.
                                long entry_size = ze.getSize();
                                long file_size = new_file.exists() ? new_file.length() : 0L;
                                // report entries that came out empty
                                if (entry_size == 0L || stream_size == 0L || file_size == 0L) {
                                    String info = "channel:" + checkChannel + ",file :" + name + ",entry size:" + entry_size
                                            + ",local file size:" + file_size + ",stream size:" + stream_size
                                            + ",pid:" + SystemInfo.getPid() + ",thread id:" + Thread.currentThread().getId()
                                            + ",space left:" + SystemInfo.getFreeSpace();
                                    Logger2.debug("gecko-debug-tag", "ZipInputStream unzip size 0 warning", info);
                                    EventMessageModel model = new EventMessageModel();
                                    model.setEventType(3);
                                    model.setSubType(31);
                                    model.setErrMsg("unzip size 0 warning," + info);
                                    model.setExtra("ZipInputStream");
                                    EventReporter.report(model);
                                }
                                // Closed on both the normal and the throwing path; the catch
                                // rethrows so the outer handler still closes zipIn.
                                FileUtils.closeQuietly(fos);
                            } catch (Throwable th2) {
                                FileUtils.closeQuietly(fos);
                                throw th2;
                            }
                        }
                    }
                } else if (!find_channel_dir) {
                    inputStream.reset();
                    if (!isZipStream(inputStream)) {
                        throw new RuntimeException("not zip file  channel:" + checkChannel);
                    }
                    throw new RuntimeException("unzip file: channel:" + checkChannel);
                } else {
                    FileUtils.closeQuietly(zipIn);
                    return;
                }
            }
        } catch (Throwable th) {
            FileUtils.closeQuietly(zipIn);
            throw th;
        }
    }

    /**
     * Returns false for null, missing or directory paths and for files shorter than four bytes;
     * otherwise compares the first four bytes with either signature constant.
     */
    public static boolean isZipFile(File zip) throws Exception {
        if (zip != null && zip.exists() && !zip.isDirectory()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(zip);
                byte[] buf = new byte[4];
                // One read call is made; any result other than four bytes is treated as not a zip.
                if (fis.read(buf, 0, 4) != 4) {
                    return false;
                } else if (Arrays.equals(LOCAL_FILE_HEADER, buf) || Arrays.equals(END_OF_CENTRAL_DIR, buf)) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                FileUtils.closeQuietly(fis);
            }
        } else {
            return false;
        }
    }

    /**
     * Consumes and closes the given stream in every case, so callers cannot read from it
     * afterwards; the unzip methods call it only just before throwing.
     */
    public static boolean isZipStream(InputStream in_stream) throws Exception {
        try {
            byte[] buf = new byte[4];
            if (in_stream.read(buf, 0, 4) != 4) {
                return false;
            }
            if (Arrays.equals(LOCAL_FILE_HEADER, buf) || Arrays.equals(END_OF_CENTRAL_DIR, buf)) {
                return true;
            }
            return false;
        } finally {
            FileUtils.closeQuietly(in_stream);
        }
    }

    /**
     * Skips macOS metadata: anything under '__MACOSX/' and a top-level '.DS_Store'; a nested
     * 'foo/.DS_Store' is not matched, so it is extracted and must still pass the channel check.
     */
    public static boolean isIgnoredEntry(String entryName) {
        return entryName.startsWith("__MACOSX/") || entryName.equals(".DS_Store");
    }

    /**
     * Sequential extraction from a file with the channel and traversal checks but no empty-entry
     * reporting; its own FileInputStream is closed through zipIn on every exit.
     */
    public static void unzipFileStreaming(File zip, String unzipLocation, String checkChannel) throws Exception {
        String path = new File(unzipLocation).getCanonicalPath();
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zip));
        try {
            boolean find_channel_dir = false;
            while (true) {
                ZipEntry ze = zipIn.getNextEntry();
                if (ze != null) {
                    find_channel_dir = true;
                    String name = ze.getName();
                    if (!isIgnoredEntry(name)) {
                        if (!name.startsWith(checkChannel + File.separator)) {
                            FileHelper.delete(new File(path));
                            throw new RuntimeException("the zip package outermost folder is not named by channel, file:" + zip.getName() + " channel:" + checkChannel);
                        } else if (ze.isDirectory()) {
                            File dir = new File(path, name);
                            if (!(dir.getCanonicalPath() + File.separator).startsWith(path + File.separator)) {
                                throw new RuntimeException("directory traversal, dir:" + name + ", file:" + zip.getAbsolutePath());
                            }
                            dir.mkdirs();
                        } else {
                            String canonicalPath = new File(path, name).getCanonicalPath();
                            if (!canonicalPath.startsWith(path + File.separator)) {
                                throw new RuntimeException("directory traversal, file name:" + name + ", file:" + zip.getAbsolutePath());
                            }
                            File new_file = new File(canonicalPath);
                            new_file.getParentFile().mkdirs();
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(new_file);
                                StreamUtils.copy(zipIn, fileOutputStream);
                                FileUtils.closeQuietly(fileOutputStream);
                            } catch (Throwable th) {
                                FileUtils.closeQuietly(fileOutputStream);
                                throw th;
                            }
                        }
                    }
                } else if (!find_channel_dir) {
                    // With no entries, isZipFile reopens the file instead of rewinding a stream,
                    // so no mark is needed: a signature match means a zip with no entries,
                    // otherwise the file is not a zip.
                    if (isZipFile(zip)) {
                        throw new RuntimeException("unzip file:" + zip.getName() + " channel:" + checkChannel);
                    }
                    throw new RuntimeException("not zip file，file:" + zip.getName() + " channel:" + checkChannel);
                } else {
                    FileUtils.closeQuietly(zipIn);
                    return;
                }
            }
        } catch (Throwable th2) {
            FileUtils.closeQuietly(zipIn);
            throw th2;
        }
    }
}
