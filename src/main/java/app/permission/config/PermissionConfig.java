package app.permission.config;

import app.permission.listener.PermissionListener;

/**
 * Holds the latest permission request, for the fragment or activity that asks the system and hands
 * the answer back.
 */
public class PermissionConfig {
    public PermissionListener listener;

    public static class Holder {
        public static final PermissionConfig instance = new PermissionConfig();
    }
}
