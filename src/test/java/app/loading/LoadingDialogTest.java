package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The modal spinner the reward and drama bridges show while they work. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsTheCallersTextOrKeepsTheDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, "正在解锁");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("正在解锁", ((TextView) dialog.findViewById(R.id.noun_tv_loading)).getText().toString());
        dialog.dismiss();

        LoadingDialog plain = new LoadingDialog(activity, "");
        plain.show();
        assertEquals(activity.getString(R.string.noun_loading_text),
                ((TextView) plain.findViewById(R.id.noun_tv_loading)).getText().toString());
    }
}
