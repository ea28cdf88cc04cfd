package app.text.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's plain dialogs, made with the dialog style the caller gives.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
