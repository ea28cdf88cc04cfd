/*
 * Shows a cancelable dialog built from a layout with two buttons and reports the user's choice to
 * an optional PrivacyListener. The confirm button calls onConfirm and the cancel button calls
 * onCancel, and each then closes the dialog with dismiss(). Back press and outside touches go
 * through the cancel listener, which also calls onCancel. The listener field is read at click
 * time, so a null listener just closes the dialog.
 */
package app.privacy.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alralin.nounsdk.noun_lite.R;

import app.text.widget.dialog.BaseDialog;
import app.util.AppContext;

public class PrivacyDialog extends BaseDialog {

    private PrivacyListener listener;


    /**
     * initView runs from the constructor, so the content view and all handlers are in place before
     * show() can be called.
     */
    public PrivacyDialog(Activity context, PrivacyListener listener) {
        super(context, R.style.ttdp_privacy_dialog_style);
        this.listener = listener;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        View view = inflater.inflate(R.layout.ttdp_dialog_privacy, null);
        setContentView(view);

        Button settleButton = findViewById(R.id.ttdp_tv_settle);
        settleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // dismiss() does not fire the OnCancelListener, so confirming never also reports
                // onCancel.
                dismiss();
            }
        });

        Button cancelButton = findViewById(R.id.ttdp_tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Uses dismiss(), not cancel(), so onCancel is not reported twice.
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Back press and outside touch reach onCancel only through this listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }


    public interface PrivacyListener {
        void onConfirm();

    void onCancel();
    }
}
