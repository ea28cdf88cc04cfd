package app.ui.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The brand loading dialog: dots with a message, or the text spinner, in one dialog. */
@RunWith(RobolectricTestRunner.class)
public class DouyinLoadingDialogTest {

    @Test
    public void showsOnceOverALiveActivityAndSwitchesToTheSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinLoadingDialog loading = new DouyinLoadingDialog(activity);
        loading.setMessage(null);

        assertTrue(loading.show());
        assertFalse("already showing", loading.show());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dy_brand_loading_message);
        assertEquals(activity.getString(R.string.cj_pay_dy_pay), message.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cj_pay_douyin_brand_loading).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cj_pay_loading_view).getVisibility());

        loading.showLoading();
        assertEquals(View.GONE, dialog.findViewById(R.id.cj_pay_douyin_brand_loading).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cj_pay_loading_view).getVisibility());

        loading.dismiss();
        assertFalse(dialog.isShowing());
    }
}
