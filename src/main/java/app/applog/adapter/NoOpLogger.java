package app.applog.adapter;

import sdk.base.service.api.LogService;

/**
 * Logger that drops every message; use it where logging must stay silent.
 */
public class NoOpLogger implements LogService {
    @Override
    public void d(String s, String s1) {

    }

    @Override
    public void e(String s, String s1) {

    }

    @Override
    public void e(String s, String s1, Throwable throwable) {

    }

    @Override
    public void i(String s, String s1) {

    }

    @Override
    public void w(String s, String s1) {

    }

    @Override
    public void w(String s, String s1, Throwable throwable) {

    }

    @Override
    public void v(String s, String s1) {

    }
}
