/* Stand-in for the xbridge runtime's (com.bytedance.ies.xbridge, can't be had) install failure. */
package com.bytedance.ies.xbridge.mars.runtime;

public class RuntimeInstallException extends RuntimeException {
    public RuntimeInstallException(String message) {
        super(message);
    }
}
