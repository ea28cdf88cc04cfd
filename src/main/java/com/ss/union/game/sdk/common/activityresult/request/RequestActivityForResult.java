/*
 * Wraps an Intent and an optional options Bundle as a Parcelable request that starts an activity
 * for result from a framework Fragment. writeToParcel writes the intent and then the options. The
 * private Parcel constructor reads them back in that same order, so the two must change together.
 * CREATOR lets the platform rebuild the request from a Parcel.
 */
package com.ss.union.game.sdk.common.activityresult.request;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RequestActivityForResult implements Request {
    public static final Parcelable.Creator<RequestActivityForResult> CREATOR = new Parcelable.Creator<RequestActivityForResult>() {
        @Override
        public RequestActivityForResult createFromParcel(Parcel source) {
            return new RequestActivityForResult(source);
        }

        @Override
        public RequestActivityForResult[] newArray(int size) {
            return new RequestActivityForResult[size];
        }
    };
    private final Intent intent;
    @Nullable
    private Bundle options;


    @Override
    public void startForResult(Fragment fragment, int requestCode) throws Exception {
        // The stored options go straight to the Fragment call; the field's annotation allows them
        // to be null.
        fragment.startActivityForResult(intent, requestCode, options);
    }

    @NonNull
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(options, flags);
    }

    public RequestActivityForResult(Intent intent, @Nullable Bundle options) {
        this.intent = intent;
        this.options = options;
    }

    /**
     * Each readParcelable is given the class loader of the type it reads, and the order here must
     * match writeToParcel.
     */
    private RequestActivityForResult(Parcel in) {
        this((Intent) in.readParcelable(Intent.class.getClassLoader()),
                (Bundle) in.readParcelable(Bundle.class.getClassLoader()));
    }
}
