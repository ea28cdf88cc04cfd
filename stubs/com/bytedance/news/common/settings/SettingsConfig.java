/*
 * Stand-in for the settings SDK's config (com.bytedance.news.common.settings, can't be had): the
 * context, the executor the requests run on (null: a thread of the manager's own) and the host's
 * request service.
 */
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;

import java.util.concurrent.Executor;

public class SettingsConfig {
    public final Context context;
    public final Executor executor;
    public final RequestService requestService;

    private SettingsConfig(Builder builder) {
        this.context = builder.context;
        this.executor = builder.executor;
        this.requestService = builder.requestService;
    }

    public static class Builder {
        private Context context;
        private Executor executor;
        private RequestService requestService;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder requestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public SettingsConfig build() {
            return new SettingsConfig(this);
        }
    }
}
