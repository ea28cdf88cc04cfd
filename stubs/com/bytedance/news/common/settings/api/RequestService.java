/*
 * Stand-in for the settings SDK's request service (com.bytedance.news.common.settings.api, can't
 * be had): the host's call that fetches the settings from its server; l() runs the request.
 */
package com.bytedance.news.common.settings.api;

public interface RequestService {
    Response l();
}
