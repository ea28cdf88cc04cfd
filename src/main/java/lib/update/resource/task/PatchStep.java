package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import gecko.zip.FileUtils;
import lib.base.event.EventContext;

/**
 * Applies the verified bsdiff patch (BSDIFF40: header, then bzip2 control, diff and extra blocks)
 * to the local version's file, giving the new version's file as version.download.
 */
public abstract class PatchStep extends PackageStep<File, File> {
    @Override
    public Object runUpdate(EventContext<File> eventContext, File patch) throws Throwable {
        UpdatePackage updatePackage = currentPackage(eventContext);
        File channelDir = channelDir(eventContext);
        File base = patchBase(channelDir, updatePackage);
        if (base == null || !base.isFile()) {
            throw new IOException("no local file to patch for channel " + updatePackage.getChannel());
        }
        File target = new File(channelDir, updatePackage.getVersion() + ".patched");
        byte[] result = bspatch(Files.readAllBytes(base.toPath()), Files.readAllBytes(patch.toPath()));
        FileOutputStream out = new FileOutputStream(target);
        try {
            out.write(result);
        } finally {
            FileUtils.closeQuietly(out);
        }
        patch.delete();
        return eventContext.proceed(target);
    }

    static byte[] bspatch(byte[] old, byte[] patch) throws IOException {
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("not a bsdiff patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
            throw new IOException("corrupt bsdiff patch");
        }
        DataInputStream ctrl = block(patch, 32, ctrlLen);
        DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
        DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
        byte[] result = new byte[(int) newSize];
        byte[] word = new byte[8];
        int newPos = 0;
        int oldPos = 0;
        while (newPos < newSize) {
            long[] c = new long[3];
            for (int i = 0; i < 3; i++) {
                ctrl.readFully(word);
                c[i] = offtin(word, 0);
            }
            if (c[0] < 0 || c[1] < 0 || newPos + c[0] + c[1] > newSize) {
                throw new IOException("corrupt bsdiff patch");
            }
            diff.readFully(result, newPos, (int) c[0]);
            for (int i = 0; i < c[0]; i++) {
                if (oldPos + i >= 0 && oldPos + i < old.length) {
                    result[newPos + i] += old[oldPos + i];
                }
            }
            newPos += c[0];
            oldPos += c[0];
            extra.readFully(result, newPos, (int) c[1]);
            newPos += c[1];
            oldPos += c[2];
        }
        return result;
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        InputStream in = new ByteArrayInputStream(patch, (int) offset, (int) length);
        return new DataInputStream(new BZip2CompressorInputStream(in));
    }

    /** bsdiff's signed 64-bit little-endian number: sign in the top bit, magnitude in the rest. */
    private static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
