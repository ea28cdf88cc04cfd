package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The lg_app_id setting is the app's id record (a JSON object of the app, ad, analytics and login
 * ids) in Base64; decode gives the JSON text back.
 */
public class CryptoUtils {

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
