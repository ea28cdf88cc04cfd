/*
 * Stands in for the xbridge runtime's HTTP method (com.bytedance.ies.xbridge.base.runtime.network,
 * can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.network;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
