/*
 * Carries four event values built with the nested Builder, which copies its fields once into a
 * DownloadEventInfo that has no setters.
 */
package com.ss.android.downloadlib.addownload.model;

public class DownloadEventInfo {
    private long mAdId;
    private boolean mIsEnableBackDialog;
    private long mExtValue;
    private String mLogExtra;

    /**
     * Copies the builder's values, so later changes to the builder do not reach this instance.
     */
    public DownloadEventInfo(Builder builder) {
        mAdId = builder.mAdId;
        mExtValue = builder.mExtValue;
        mLogExtra = builder.mLogExtra;
        mIsEnableBackDialog = builder.mIsEnableBackDialog;
    }

    public long getAdId() {
        return mAdId;
    }

    public long getExtValue() {
        return mExtValue;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public boolean isEnableBackDialog() {
        return mIsEnableBackDialog;
    }

    /**
     * Setters return the builder for chaining, and values never set stay 0, false or null. The
     * fields are also public, so they can be set directly.
     */
    public static class Builder {
        public long mAdId;
        public long mExtValue;
        public String mLogExtra;
        public boolean mIsEnableBackDialog;

        /**
         * Each call makes a new instance from the builder's current values.
         */
        public DownloadEventInfo build() {
            return new DownloadEventInfo(this);
        }

        public Builder setAdId(long mAdId) {
            this.mAdId = mAdId;
            return this;
        }

        public Builder setExtValue(long mExtValue) {
            this.mExtValue = mExtValue;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean mIsEnableBackDialog) {
            this.mIsEnableBackDialog = mIsEnableBackDialog;
            return this;
        }

        public Builder setLogExtra(String mLogExtra) {
            this.mLogExtra = mLogExtra;
            return this;
        }
    }
}
