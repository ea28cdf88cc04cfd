/*
 * Implements LogService with empty bodies. Every debug, info, warning, error and verbose call,
 * including the overloads that take a Throwable, is accepted and discarded.
 */
package app.applog.adapter;

import sdk.base.service.api.LogService;

public class NoOpLogger implements LogService {
    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {

    }

    @Override
    public void i(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {

    }

    @Override
    public void v(String tag, String msg) {

    }
}
