// Stand-in for the passport SDK's host config (com.ss.android.c_2, not served): what the account SDK asks the host for.
package com.ss.android;

import android.content.Context;

import app.config.ConfigProvider;
import app.event.EventListener;
import app.network.NetworkClient;
import app.policy.Policy;

public interface c_2 {
    /** The host's app key. */
    String a();

    /** The application context. */
    Context b();

    /** The HTTP client the account SDK sends its calls through. */
    NetworkClient c();

    /** Whether the account SDK runs in its test environment. */
    boolean d();

    /** Whether the account SDK may use its local cache. */
    boolean e();

    /** Where the account SDK reports timings and events. */
    EventListener f();

    /** The account SDK's remote settings. */
    ConfigProvider g();

    /** The account SDK's privacy policy. */
    Policy h();

    /** Whether the account SDK logs verbosely. */
    boolean i();
}
