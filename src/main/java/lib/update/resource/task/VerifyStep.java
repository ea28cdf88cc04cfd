package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import gecko.zip.FileUtils;
import lib.base.event.EventContext;

/** Checks a fetched or patched file's md5 against the package's; a wrong file is deleted. */
public abstract class VerifyStep extends PackageStep<File, File> {
    protected abstract UpdatePackage.Package fileOf(UpdatePackage updatePackage);

    @Override
    public Object runUpdate(EventContext<File> eventContext, File file) throws Throwable {
        UpdatePackage.Package expected = fileOf(currentPackage(eventContext));
        String md5 = md5(file);
        if (expected == null || !md5.equalsIgnoreCase(expected.getMd5())) {
            file.delete();
            throw new IOException("md5 mismatch: " + md5 + " for " + file.getName());
        }
        return eventContext.proceed(file);
    }

    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } finally {
            FileUtils.closeQuietly(in);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
