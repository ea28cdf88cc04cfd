package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * The host's QR scanner.
 */
public interface IAlveNixQrScanConfig {
}
