/*
 * Stands in for the xbridge runtime's host network contract
 * (com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.depend;

import com.bytedance.ies.xbridge.base.runtime.network.NetworkRequest;
import com.bytedance.ies.xbridge.base.runtime.network.RequestMethod;
import com.bytedance.ies.xbridge.base.runtime.network.StreamResponse;
import com.bytedance.ies.xbridge.base.runtime.network.StringResponse;

import java.util.Map;

public interface IHostNetworkDepend {
    StreamResponse requestForStream(RequestMethod method, NetworkRequest request);

    StringResponse requestForString(RequestMethod method, NetworkRequest request);

    Map<String, Object> getAPIParams();
}
