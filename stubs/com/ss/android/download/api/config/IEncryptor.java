// Stand-in for the downloader library's payload encryptor (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface IEncryptor {
    byte[] encrypt(byte[] bytes, int length);
}
