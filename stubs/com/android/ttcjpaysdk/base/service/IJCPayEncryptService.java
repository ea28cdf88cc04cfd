/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) encrypt service: makes the
 * encryptor of encryption type 20. The service manager hands one out only when the app registers an
 * implementation.
 */
package com.android.ttcjpaysdk.base.service;

public interface IJCPayEncryptService {
    /** A new encryptor instance, or null when the service has none. */
    Object createEncryptInstance();
}
