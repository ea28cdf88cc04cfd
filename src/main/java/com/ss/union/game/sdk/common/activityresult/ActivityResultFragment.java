package com.ss.union.game.sdk.common.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.common.activityresult.request.Request;

/**
 * A headless fragment that launches one start-for-result request when it is added, hands the
 * result (or the launch failure) to its callback, and then removes itself.
 */
public class ActivityResultFragment extends Fragment {
    private static final String KEY_REQUEST = "request";
    private static final int REQUEST_CODE = 0x4c47;

    /** The callback: onResult(requestCode, resultCode, data) for a result, onError(throwable) for a failure. */
    public interface Callback {
        void onResult(int requestCode, int resultCode, Intent data);

        void onError(Throwable throwable);
    }

    private Callback callback;

    /** A fragment that will launch the request and report to the callback. */
    public static ActivityResultFragment newInstance(Request request, Callback callback) {
        ActivityResultFragment fragment = new ActivityResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REQUEST, request);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated by the system: the launch already happened and its result comes back here.
            return;
        }
        Request request = getArguments() == null ? null : (Request) getArguments().getParcelable(KEY_REQUEST);
        try {
            if (request == null) {
                throw new IllegalStateException("no request");
            }
            request.startForResult(this, REQUEST_CODE);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onError(t);
            }
            removeSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (callback != null) {
                callback.onResult(requestCode, resultCode, data);
            }
            removeSelf();
        }
    }

    private void removeSelf() {
        try {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Throwable ignored) {
        }
    }
}
