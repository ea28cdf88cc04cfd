// Stand-in for the downloader library's alert-dialog request (com.ss.android.download.api, not served).
package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DownloadAlertDialogInfo {
    public Context mContext;
    public String mTitle;
    public String mMessage;
    public String mPositiveBtnText;
    public String mNegativeBtnText;
    public boolean mCancelableOnTouchOutside;
    public Drawable mIcon;
    public View mView;
    public OnDialogStatusChangedListener mDialogStatusChangedListener;

    public interface OnDialogStatusChangedListener {
        void onPositiveBtnClick(DialogInterface dialog);

        void onNegativeBtnClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static class Builder {
        private final DownloadAlertDialogInfo info = new DownloadAlertDialogInfo();

        public Builder(Context context) {
            info.mContext = context;
        }

        public Builder setTitle(String title) {
            info.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            info.mMessage = message;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            info.mPositiveBtnText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            info.mNegativeBtnText = text;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            info.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setDialogStatusChangedListener(OnDialogStatusChangedListener listener) {
            info.mDialogStatusChangedListener = listener;
            return this;
        }

        public DownloadAlertDialogInfo build() {
            return info;
        }
    }
}
