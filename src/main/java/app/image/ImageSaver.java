package app.image;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util2.AppContextHolder;

/**
 * Turns an image a page hands over into a file: an existing file path is used as it is, and a
 * base64 image (optionally as a data: URL) is decoded into the cache folder.
 */
public class ImageSaver {

    /**
     * @return the file's path, or null when the value is neither a file nor decodable
     */
    public static String saveEncodedImage(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        File file = new File(value);
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        String data = value;
        String extension = "png";
        if (data.startsWith("data:")) {
            int comma = data.indexOf(',');
            if (comma < 0) {
                return null;
            }
            String header = data.substring(5, comma);
            int slash = header.indexOf('/');
            int semicolon = header.indexOf(';');
            if (slash >= 0 && semicolon > slash) {
                extension = header.substring(slash + 1, semicolon);
            }
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Context context = AppContextHolder.getContext();
        if (bytes.length == 0 || context == null) {
            return null;
        }
        File out = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + "." + extension);
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(bytes);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
