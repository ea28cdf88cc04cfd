package app.feed.support;

import com.bytedance.sdk.dp.core.DevInfo;

import app.util2.CryptoUtils;

/**
 * Opens the news payloads a host hands to the SDK (DPWidgetFactory enterNews): they are encrypted
 * with the partner's secure key from the SDK config (see CryptoUtils).
 */
public class Decryptor {
    private static final Decryptor INSTANCE = new Decryptor();

    private Decryptor() {
    }

    public static Decryptor getInstance() {
        return INSTANCE;
    }

    /** The payload's text, or null when it does not open with the secure key. */
    public String decrypt(String payload) {
        return CryptoUtils.decrypt(payload, DevInfo.sSecureKey);
    }
}
