/*
 * Builds a modal prompt with a message and up to three buttons (confirm, cancel and an optional
 * delete) and turns the user's choice into one listener callback per dismiss. The Builder collects
 * texts, listeners and the outside-touch flag and passes them to the constructor, which inflates
 * and wires the views at once. Button handlers only set a flag and call dismiss. dismiss then
 * closes the dialog, finishes the host activity if it is still running, and picks the callback
 * from the flags.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.R;

public class SelectOperationDialog extends Dialog implements IReserveWifiView {
    private Activity mActivity;
    private TextView mCancelView;
    private String mNegativeBtnText;
    private String mMessage;
    private TextView mMessageView;
    private TextView mConfirmView;
    private String mPositiveBtnText;
    private ISelectOperationListener mSelectOperationListener;
    private IDeleteBtnListener mDeleteBtnListener;
    private String mDeleteBtnText;
    private TextView mDeleteView;

    /**
     * Set by confirm or delete just before dismiss; when both are false, the close counts as a
     * cancel. Nothing in this class ever clears them.
     */
    private boolean mIsFromConfirm;
    private boolean mIsFromDelete;

    public SelectOperationDialog(@NonNull Activity activity, String message, String positiveBtnText,
                                 String negativeBtnText, String deleteBtnText,
                                 boolean cancelableOnTouchOutside, @NonNull ISelectOperationListener listener,
                                 IDeleteBtnListener deleteBtnListener) {
        super(activity, R.style.ttdownloader_translucent_dialog);
        mActivity = activity;
        mSelectOperationListener = listener;
        mMessage = message;
        mPositiveBtnText = positiveBtnText;
        mNegativeBtnText = negativeBtnText;
        mDeleteBtnText = deleteBtnText;
        mDeleteBtnListener = deleteBtnListener;
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Views are built here in the constructor rather than in onCreate, so they exist as soon
        // as build returns.
        init();
    }

    private void confirm() {
        mIsFromConfirm = true;
        dismiss();
    }

    private void clickCancel() {
        dismiss();
    }

    private void init() {
        // Inflated with the application context rather than the activity; the layout comes from
        // getLayoutId, and the confirm and cancel ids come from their getters.
        View v = LayoutInflater.from(mActivity.getApplicationContext()).inflate(getLayoutId(), null);
        setContentView(v);
        mConfirmView = (TextView) findViewById(getConfirmViewId());
        mCancelView = (TextView) findViewById(getCancelViewId());
        mMessageView=(TextView)findViewById(R.id.message_tv);
        mDeleteView = (TextView)findViewById(R.id.delete_tv);
        // Empty or null texts leave the layout's default button and message texts in place.
        if (!TextUtils.isEmpty(mPositiveBtnText)) {
            mConfirmView.setText(mPositiveBtnText);
        }

        if (!TextUtils.isEmpty(mNegativeBtnText)) {
            mCancelView.setText(mNegativeBtnText);
        }

        // With no delete text the delete button is hidden, so the delete path can only be taken
        // when a text was given.
        if(TextUtils.isEmpty(mDeleteBtnText)){
            mDeleteView.setVisibility(View.GONE);
        }else{
            mDeleteView.setText(mDeleteBtnText);
        }
        if(!TextUtils.isEmpty(mMessage)){
            mMessageView.setText(mMessage);
        }
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel();
            }
        });
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The activity is finished before any callback runs, and this step is skipped if it is
        // already finishing.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
        // Confirm is checked first, then delete; any other close, such as the cancel button or an
        // allowed outside touch, calls cancel. Example: tapping delete sets mIsFromDelete, so
        // mDeleteBtnListener.delete runs.
        if (mIsFromConfirm) {
            mSelectOperationListener.confirm();
        }else if(mIsFromDelete){
            mDeleteBtnListener.delete();
        }else {
            mSelectOperationListener.cancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back key events are consumed here, so back never closes the dialog; only the buttons
        // can, or an outside touch if that is enabled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getConfirmViewId() {
        return R.id.confirm_tv;
    }

    @Override
    public int getCancelViewId() {
        return R.id.cancel_tv;
    }

    public int getDeleteViewId(){
        return R.id.delete_tv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdownloader_dialog_select_operation;
    }

    private void delete() {
        mIsFromDelete = true;
        dismiss();
    }


    /**
     * Collects settings for SelectOperationDialog. Fields left unset stay null or false, and build
     * can be called again to make another dialog with the same settings.
     */
    public static class Builder {
        private boolean mCancelableOnTouchOutside;
        private String mNegativeBtnText;
        private String mMessage;
        private String mPositiveBtnText;
        private ISelectOperationListener mSelectOperationListener;
        private IDeleteBtnListener mDeleteBtnListener;
        private String mDeleteBtnText;
        private Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public SelectOperationDialog build() {
            return new SelectOperationDialog(mActivity, mMessage, mPositiveBtnText, mNegativeBtnText, mDeleteBtnText, mCancelableOnTouchOutside, mSelectOperationListener, mDeleteBtnListener);
        }

        public Builder setCancelableOnTouchOutside(boolean cancel) {
            mCancelableOnTouchOutside = cancel;
            return this;
        }
        public Builder setDeleteBtnListener(IDeleteBtnListener deleteBtnListener){
            mDeleteBtnListener = deleteBtnListener;
            return this;
        }

        public Builder setDeleteBtnText(String text){
            mDeleteBtnText = text;
            return this;
        }
        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            mNegativeBtnText = text;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            mPositiveBtnText = text;
            return this;
        }

        public Builder setSelectOperationListener(ISelectOperationListener listener) {
            mSelectOperationListener = listener;
            return this;
        }
    }
}
