package lib.update.resource.task;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gecko.zip.FileUtils;
import gecko.zip.StreamUtils;
import lib.base.event.EventContext;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the checked file into the package's channel folder (under a root folder laid out as
 * accessKey/channel, or the folder a map gives each access key) as version.download.
 */
public abstract class DownloadStep extends PackageStep<Pair<Uri, UpdatePackage>, File> {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private Object root;

    @Override
    public void setup(Object... args) {
        root = args[1];
    }

    @Override
    public Object runUpdate(EventContext<File> eventContext, Pair<Uri, UpdatePackage> params) throws Throwable {
        UpdatePackage updatePackage = params.second;
        File accessKeyDir = root instanceof File ? new File((File) root, updatePackage.getAccessKey())
                : new File(((Map<String, String>) root).get(updatePackage.getAccessKey()));
        File channelDir = new File(accessKeyDir, updatePackage.getChannel());
        channelDir.mkdirs();
        eventContext.putParam(CHANNEL_DIR, channelDir);
        File target = new File(channelDir, updatePackage.getVersion() + ".download");
        Request request = new Request.Builder().url(params.first.toString()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code() + " " + params.first);
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                StreamUtils.copy(in, out);
            } finally {
                FileUtils.closeQuietly(out);
            }
        }
        return eventContext.proceed(target);
    }
}
